/*
 * Scores one line of text as part of a signature or not, using a fixed decision tree over boolean
 * line features. classify takes the current line's Feature and two merged Features, one for the
 * two lines before it and one for the two after, each built with the inherited featureOr. It then
 * walks nested tests to a score between -100 and 99, where a positive score favours a signature
 * line. isSingleLineSign runs classify and compares the result with 50, the same cut that
 * isScoreAboveThreshold applies to a score the caller already holds.
 */
package com.c35.mtd.pushmail.util.extractsign;

import com.c35.mtd.pushmail.util.extractsign.LineFeature.Feature;

public class JudgeByC5 extends Judge {

	/**
	 * Returns a confidence-like score, with its sign giving the verdict and its size the strength.
	 * For example, a line with typical sign words, length 10 and a URL in the next two lines
	 * returns 99. The same line at length 30 returns -99 however its neighbours look. index must
	 * lie inside features, or the array read throws.
	 */
	@Override
	public int classify(Feature[] features, int index) {
		Feature curRow = features[index];
		// A null slot counts as a line with default Feature values, so the tree still runs on it.
		if (curRow == null) {
			curRow = new Feature();
		}
		Feature prev2Row;
		// Near the start only the lines that exist are merged: at index 1 the second argument is
		// null, and at index 0 both are.
		if (index >= 2) {
			prev2Row = featureOr(features[index - 1],
					features[index - 2]);
		} else if (index == 1) {
			prev2Row = featureOr(features[index - 1], null);
		} else {
			prev2Row = featureOr(null, null);
		}

		Feature next2Row;
		// At the end the window shrinks the same way. For length 5, index 3 merges only index 4,
		// and index 4 gets featureOr(null, null). A one-element array lands in the last branch
		// because index 0 is neither below -1 nor equal to it.
		if (index < features.length - 2) {
			next2Row = featureOr(features[index + 1], features[index + 2]);
		} else if (index == features.length - 2) {
			next2Row = featureOr(features[index + 1], null);
		} else {
			next2Row = featureOr(null, null);
		}

		// current line
		int c1 = curRow.datePattern ? 1 : 0;
		int c2 = curRow.emailPattern ? 1 : 0;
		int c3 = curRow.likeAddress ? 1 : 0;
		int c4 = curRow.likeAName ? 1 : 0;
		boolean c5 = curRow.lineMark;
		int c6 = curRow.lotsSpecialSymbols ? 1 : 0;
		int c7 = curRow.phoneNumberPattern ? 1 : 0;
		boolean c8 = curRow.senderEmail;
		int c9 = curRow.senderName ? 1 : 0;
		int c10 = curRow.startWithReplyMark ? 1 : 0;
		boolean c11 = curRow.typicalReplyWords;
		int c12 = curRow.typicalSignWords ? 1 : 0;
		int c13 = curRow.urlPattern ? 1 : 0;
		// previous two lines combined
		int c14 = prev2Row.datePattern ? 1 : 0;
		int c15 = prev2Row.emailPattern ? 1 : 0;
		int c16 = prev2Row.likeAddress ? 1 : 0;
		int c17 = prev2Row.likeAName ? 1 : 0;
		boolean c18 = prev2Row.lineMark;
		int c19 = prev2Row.lotsSpecialSymbols ? 1 : 0;
		int c20 = prev2Row.phoneNumberPattern ? 1 : 0;
		int c21 = prev2Row.senderEmail ? 1 : 0;
		int c22 = prev2Row.senderName ? 1 : 0;
		int c23 = prev2Row.startWithReplyMark ? 1 : 0;
		boolean c24 = prev2Row.typicalReplyWords;
		int c25 = prev2Row.typicalSignWords ? 1 : 0;
		int c26 = prev2Row.urlPattern ? 1 : 0;
		// next two lines combined
		int c27 = next2Row.datePattern ? 1 : 0;
		int c28 = next2Row.emailPattern ? 1 : 0;
		int c29 = next2Row.likeAddress ? 1 : 0;
		int c30 = next2Row.likeAName ? 1 : 0;
		boolean c31 = next2Row.lineMark;
		boolean c32 = next2Row.lotsSpecialSymbols;
		int c33 = next2Row.phoneNumberPattern ? 1 : 0;
		int c34 = next2Row.senderEmail ? 1 : 0;
		int c35 = next2Row.senderName ? 1 : 0;
		int c36 = next2Row.startWithReplyMark ? 1 : 0;
		int c37 = next2Row.typicalReplyWords ? 1 : 0;
		int c38 = next2Row.typicalSignWords ? 1 : 0;
		int c39 = next2Row.urlPattern ? 1 : 0;
		// set for the first two lines
		int c40 = 0;
		// c40 marks the first two lines of the array. In the branch without sign words, a phone
		// number in the next lines on such a line returns -92.
		if (index == 0) {
			c40 = 1;
		} else if (index == 1) {
			c40 = 1;
		}
		// The length thresholds below (2, 3, 6, 7, 20, 25 and 28) compare against this value
		// directly.
		int c41 = curRow.length;//行长度
		boolean typicalSignWords = c12 == 1;
		// First subtree: the line has typical sign words, so only short lines (length 25 or less)
		// can score positive, decided mostly by what the following two lines contain.
		if (typicalSignWords) {
			if (c41 > 25) {
				return -99;
			} else if (c41 <= 25) {
				if (c39 == 1) {
					return 99;
				} else if (c39 == 0) {
					if (c28 == 1) {
						if (c37 == 1) {
							return 99;
						} else if (c37 == 0) {
							if (c36 == 1) {
								return -72;
							} else if (c36 == 0) {
								if (c34 == 1) {
									return 99;
								} else if (c34 == 0) {
									if (c35 == 0) {
										return 85;
									} else if (c35 == 1) {
										return -80;
									}
								}
							}
						}
					}
					// An email in the next lines is handled above and returns in every case, so
					// this part only runs when the following lines have no email.
					if (c28 == 0) {
						if (c35 == 1) {
							return -92;
						} else if (c35 == 0) {
							if (c36 == 1) {
								return -85;
							} else if (c36 == 0) {
								if (c25 == 0) {
									if (c38 == 1) {
										return 93;
									} else if (c38 == 0) {
										if (c26 == 1) {
											return 95;
										} else if (c26 == 0) {
											if (c2 == 1) {
												return 92;
											} else if (c2 == 0) {
												if (c33 == 0) {
													return -97;
												} else if (c33 == 1) {
													return 75;
												}
											}
										}
									}
								}
								// Sign words in the previous lines as well as this one: a date or
								// email there gives 99. Otherwise a very short line of 2 or less
								// gives -84.
								if (c25 == 1) {
									if (c14 == 1) {
										return 99;
									} else if (c14 == 0) {
										if (c15 == 1) {
											return 99;
										} else if (c15 == 0) {
											if (c2 == 1) {
												return 97;
											} else if (c2 == 0) {
												if (c41 <= 2) {
													return -84;
												} else if (c41 > 2) {
													if (c3 == 1) {
														return 94;
													} else if (c3 == 0) {
														if (c27 == 1) {
															return 93;
														}
														if (c27 == 0) {
															if (c10 == 0) {
																return -90;
															} else if (c10 == 1) {
																return 89;
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Second subtree, for lines without sign words: a URL on the line itself gives 98 at once.
		// Otherwise the tree tests, in turn, phone numbers and addresses nearby, then sender names
		// and other patterns in the previous lines.
		if (c12 == 0) {
			if (c13 == 1) {
				return 98;
			} else if (c13 == 0) {
				if (c33 == 1) {
					if (c40 == 1) {
						return -92;
					} else if (c40 == 0) {
						if (c38 == 1) {
							return 97;
						} else if (c38 == 0) {
							if (c34 == 1) {
								return 83;
							} else if (c34 == 0) {
								if (c23 == 0) {
									return -76;
								} else if (c23 == 1) {
									return 80;
								}
							}
						}
					}
				}
				// With no phone number after the line, an address in the next two lines gives 97
				// before anything about the current line is checked.
				if (c33 == 0) {
					if (c29 == 1) {
						return 97;
					} else if (c29 == 0) {
						if (c19 == 1) {
							if (c1 == 1) {
								return -75;
							} else if (c1 == 0) {
								if (c41 > 3) {
									return 97;
								} else if (c41 <= 3) {
									if (c6 == 0) {
										return -83;
									} else if (c6 == 1) {
										return 80;
									}
								}
							}
						}
						if (c19 == 0) {
							if (c3 == 1) {
								return 96;
							} else if (c3 == 0) {
								if (c22 == 1) {
									if (c28 == 1) {
										return 98;
									} else if (c28 == 0) {
										if (c15 == 1) {
											return 92;
										} else if (c15 == 0) {
											if (c2 == 0) {
												return -94;
											} else if (c2 == 1) {
												return 87;
											}
										}
									}
								}
								if (c22 == 0) {
									if (c20 == 1) {
										if (c25 == 0) {
											if (c28 == 0) {
												return -96;
											} else if (c28 == 1) {
												return 85;
											}
										}
										if (c25 == 1) {
											if (c41 <= 28) {
												return 94;
											} else if (c41 > 28) {
												return -89;
											}
										}
									}
									if (c20 == 0) {
										if (c9 == 1) {
											if (c30 == 1) {
												return -92;
											} else if (c30 == 0) {
												if (c41 <= 6) {
													return 92;
												} else if (c41 > 6) {
													return -77;
												}
											}
										}
										if (c9 == 0) {
											if (c26 == 1) {
												if (c39 == 1) {
													return 96;
												} else if (c39 == 0) {
													if (c28 == 0) {
														return -95;
													} else if (c28 == 1) {
														return 80;
													}
												}
											}
											if (c26 == 0) {
												if (c16 == 1) {
													return 71;
												} else if (c16 == 0) {
													if (c7 == 1) {
														if (c37 == 0) {
															return -87;
														} else if (c37 == 1) {
															return 93;
														}
													}
													// Sender email in the previous lines separates by
													// length: a line of 20 or less gives -95 and a
													// longer one gives 83.
													if (c7 == 0) {
														if (c21 == 1) {
															if (c41 <= 20) {
																return -95;
															} else if (c41 > 20) {
																return 83;
															}
														}
														if (c21 == 0) {
															// If nothing was found nearby and the next lines
															// have no sign words either, the line is rejected
															// with -99. Otherwise name-like tests on this line
															// and the previous lines decide.
															if (c38 == 0) {
																return -99;
															}
															if (c38 == 1) {
																if (c4 == 0) {
																	if (c17 == 0) {
																		return -98;
																	} else if (c17 == 1) {
																		if (c41 <= 6) {
																			return -96;
																		} else if (c41 > 6) {
																			if (c41 <= 7) {
																				return 88;
																			} else if (c41 > 7) {
																				return -81;
																			}
																		}
																	}
																}
																if (c4 == 1) {
																	if (c30 == 1) {
																		return -96;
																	} else if (c30 == 0) {
																		if (c36 == 1) {
																			return -85;
																		} else if (c36 == 0) {
																			if (c17 == 0) {
																				return 95;
																			} else if (c17 == 1) {
																				return -75;
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Fallback score when no branch above has returned, the lowest value this method produces.
		return -100;
	}

	@Override
	public boolean isSingleLineSign(Feature[] features, int index) {
		// A score over 50 counts as a signature, so weak positive leaves such as 50 itself do not
		// qualify.
		int result = classify(features, index);
		return result > 50;
	}

	/**
	 * Uses the same cut as isSingleLineSign, so a score held by the caller gives the same verdict
	 * as a fresh call.
	 */
	@Override
	public boolean isScoreAboveThreshold(int score) {
		return score > 50;
	}
}
