/*
 * Finds real roots of cubic and quartic polynomials with closed-form formulas, then polishes them
 * with a few Newton steps. The private cubic solver is called only by the public quartic solver.
 * The quartic solver passes it Ferrari's resolvent and expands each of its three roots into four
 * quartic candidates. Both return fixed-size arrays in which Double.NaN marks a slot without a
 * real value, so callers must skip NaN and expect repeated values.
 */
package com.evvelin.geometryx;

public class RownaniaWyzszegoStopnia {

    /**
     * Returns three slots for a x³ + b x² + c x + d = 0. Degenerate shapes are checked first with
     * exact formulas: a = 0, d = 0, palindromic coefficients, and p or q equal to zero. The
     * general case solves the depressed cubic in t = x + b/(3a), shifts back and applies Newton.
     */
    private static double[] rozwazanieRownania3st(double a, double b, double c, double d){
        double u[] = new double[3];
        double[] roz = new double[3];
        // liczymy delte
        double p, q;
        // Coefficients of the depressed cubic t³ + p t + q = 0, obtained from x = t - b/(3a).
        p =  c / a - b * b/(3.0 * a * a);
        q = 2 * b * b * b/(27.0 * a * a * a) + d/a - b * c/(3.0 * a * a);
        // This is q² + 4p³/27, four times Cardano's radicand. Delta below equals 27a⁴·delta, so
        // both share a sign.
        double delta = (q * q + 4.0 * p * p * p / 27.0);

        // Negated discriminant: positive means one real root, negative means three distinct real
        // roots, and zero means a repeated root. Example: x³ - x gives Delta = 4·(-1) = -4.
        double Delta = 27.0 * a * a * d * d - 18.0 * a * b * c * d + 4.0 * a * c * c * c + 4.0 * b * b * b * d - b * b * c * c;

        //sprawdzamy taka opcje bo dalsze porownania nie sa przewidziane
        if(a == 0){
            if(b == 0){
                if(c == 0){
                    if(d == 0){
                        //wszystkie liczby to rozwiazania
                        roz[0] = 0.0;
                        roz[1] = 0;
                        roz[2] = 0;
                    }else{
                        //brak rozwiazan
                        roz[0] = Double.NaN;
                        roz[1] = Double.NaN;
                        roz[2] = Double.NaN;
                    }
                }else{
                    // jedno rozwiazanie
                    roz[0] = -d/c;
                    roz[1] = Double.NaN;
                    roz[2] = Double.NaN;
                    return roz;
                }
            }else{
                // With a = 0 this is the quadratic b x² + c x + d, and a double root fills two
                // slots.
                double delta2 = c * c - 4.0 * b * d;
                if(delta2 > 0){
                    roz[0] = (-c - Math.sqrt(delta2))/(2.0*b);
                    roz[1] = (-c + Math.sqrt(delta2))/(2.0*b);
                    roz[2] = Double.NaN;

                    return roz;
                }else if(delta2 < 0){
                    roz[0] = Double.NaN;
                    roz[1] = Double.NaN;
                    roz[2] = Double.NaN;

                    return roz;
                }else{
                    roz[0] = -c/(2.0*b);
                    roz[1] = roz[0];
                    roz[2] = Double.NaN;

                    return roz;
                }
            }
        }

        // Here x = 0 is a root and the rest is a x² + b x + c. Example: a = 1, b = -3, c = 2 gives
        // roz = [0, 1, 2].
        if(d == 0){     // musi byc rownanie kwadratowe
            roz[0] = 0;

            double delta2 = b * b - 4 * a * c;
            if(delta2 > 0){
                roz[1] = (-b - Math.sqrt(delta2))/(2.0*a);
                roz[2] = (-b + Math.sqrt(delta2))/(2.0*a);
                return roz;
            }else if(delta2 < 0){
                roz[1] = Double.NaN;
                roz[2] = Double.NaN;
                return roz;
            }else{
                roz[1] = -b/(2.0*a);
                roz[2] = roz[1];
                return roz;
            }
        }

        // Here the polynomial is (x + 1)(a x² + (b - a) x + a), so delta2 is (b - a)² - 4a².
        // Example: a = 1, b = -1 gives delta2 = 0 and roz = [-1, 1, 1].
        if(a == d && b == c){   // jeden pierwiastek jest rowny -1
            // dzielimy przez (x + 1)
            roz[0] = -1;

            double delta2;
            delta2 = b * b - 2.0 * a * b - 3.0 * a * a;
            if(delta2 > 0){
                roz[1] = (Math.sqrt(delta2) + (a - b))/(2.0*a);
                roz[2] = ((a - b) - Math.sqrt(delta2))/(2.0*a);
                return roz;
            }else if(delta2 < 0){
                roz[1] = Double.NaN;
                roz[2] = Double.NaN;
                return roz;
            }else{
                roz[1] = (a - b)/(2.0*a);
                roz[2] = roz[1];
                return roz;
            }
        }

        // deltaDDD equals 27a³·q and BB equals 3a²·p, so these tests check q and p for zero.
        double deltaDDD = 2.0 * b * b * b - 9.0 * a * b * c + 27.0 * a * a * d;

        // BB == 0 oznacza p == 0
        double BB;
        BB = -b * b + 3.0 * a * c;

        if(BB == 0){
            if(deltaDDD == 0){
                roz[0] = -b/(3 * a);
                roz[1] = Double.NaN;
                roz[2] = Double.NaN;
                return roz;
            }else{
                // p = 0 leaves t³ = -q, which has one real cube root.
                roz[0] = -b/(3 * a) + Math.cbrt(-q);
                roz[1] = Double.NaN;
                roz[2] = Double.NaN;
                return roz;
            }
        }else{
            // q = 0 leaves t(t² + p) = 0, so t = 0, plus ±sqrt(-p) only when p is negative.
            if(deltaDDD == 0){
                roz[0] = -b/(3 * a);
                if (p > 0) {
                    roz[1] = Double.NaN;
                    roz[2] = Double.NaN;
                    return roz;
                } else {
                    roz[1] = -b/(3 * a) + Math.sqrt(-p);
                    roz[2] = -b/(3 * a) + -Math.sqrt(-p);
                    return roz;
                }
            }else{
                // liczymy pomocniczo kat fi... pamietajmy, ze musi byc w argumencie, stad double fi z gory
                double fi;
                if(Delta > 0){  // wzory Cardano
                    // Cardano: the cube roots of -q/2 ± sqrt(delta)/2 sum to the single real t.
                    // Math.cbrt keeps negative arguments real.
                    u[0] = Math.cbrt(-0.5 * q + Math.sqrt(delta)/2.0) + Math.cbrt(-0.5 * q - Math.sqrt(delta)/2.0);
                    // pozostale dwa pierwiastki sa zespolone
                    u[1] = Double.NaN;
                    u[2] = Double.NaN;

                }else if (Delta < 0){
                    // ZAKRES  kąta:
                    //        arctg = (-pi/2; pi/2); kąt jako "alfa"
                    //        arccos = <0; pi>;      kąt jako "fi"
                    if(q > 0.01) {
                        fi = Math.atan(Math.sqrt(-delta) / q) + Math.PI;
                    }else if (q >= -0.01 && q <= 0.01){
                        fi = Math.acos(3 * q/(2 * p) * Math.sqrt(3.0/-p));
                    }else{
                        fi = Math.atan(Math.sqrt(-delta) / q);
                    }
                    // The roots are t_k = 2·sqrt(-p/3)·cos(fi/3 + 2πk/3), written here with the
                    // factor 2/3·sqrt(-3p).
                    u[0] = 2.0/3.0 * Math.sqrt(-3 * p) * Math.cos(fi/3.0);
                    u[1] = 2.0/3.0 * Math.sqrt(-3 * p) * Math.cos(fi/3.0 + 2.0 * Math.PI/3.0);
                    u[2] = 2.0/3.0 * Math.sqrt(-3 * p) * Math.cos(fi/3.0 + 4.0 * Math.PI/3.0);
                }else{
                    // Delta = 0 gives a simple root 2·cbrt(-q/2) and a double root -cbrt(-q/2).
                    u[0] = 2.0 * Math.cbrt(-0.5 * q);
                    u[1] = -Math.cbrt(-0.5 * q);
                    u[2] = u[1];
                }
            }
        }

        roz[0] = u[0] - b/(3.0 * a);
        roz[1] = u[1] - b/(3.0 * a);
        roz[2] = u[2] - b/(3.0 * a);

        // poprawiamy pierwiastki metoda Newtona
        int x = 0;

        // Three Newton passes with f = a x³ + b x² + c x + d and f' = 3a x² + 2b x + c. NaN slots
        // stay NaN, and branches that returned earlier skip this step.
        while(x < 3){
            roz[x] = krokNewtona(roz[x], roz[x] * a * roz[x] * roz[x] + roz[x] * b * roz[x] + roz[x] * c + d, roz[x] * 3.0 * a * roz[x] +  roz[x] * 2.0 * b + c);
            x += 1;
        }
        x = 0;
        while(x < 3){
            roz[x] = krokNewtona(roz[x], roz[x] * a * roz[x] * roz[x] + roz[x] * b * roz[x] + roz[x] * c + d, roz[x] * 3.0 * a * roz[x] +  roz[x] * 2.0 * b + c);
            x += 1;
        }
        x = 0;
        while(x < 3){
            roz[x] = krokNewtona(roz[x], roz[x] * a * roz[x] * roz[x] + roz[x] * b * roz[x] + roz[x] * c + d, roz[x] * 3.0 * a * roz[x] +  roz[x] * 2.0 * b + c);
            x += 1;
        }


        return roz;
    }



    // Newton step x - fx/dfx; an exact root (fx == 0) is kept as it is.
    private static double krokNewtona(double x, double fx, double dfx){
        return fx == 0 ? x : x - fx/dfx;
    }

    /**
     * Ferrari's method for a x⁴ + b x³ + c x² + d x + e; b..e are first divided by a, so the
     * formulas below work with a = 1.
     */
    public static double[] rozwiazanieRownania4st(double a, double b, double c, double d, double e){
        // With a = 0 the coefficients pass on undivided.
        if(a != 0){
            b /= a;
            c /= a;
            d /= a;
            e /= a;
            a = 1;
        }
        // Coefficients of the resolvent cubic y³ - c y² + (bd - 4e) y + (4ce - d² - b²e) = 0 for
        // the monic quartic.
        double ap = -c;
        double bp = (b * d) - 4*e;
        double cp = 4*c*e - d*d - b*b*e;

        double[] roz3stp = RownaniaWyzszegoStopnia.rozwazanieRownania3st(1,ap,bp,cp);
        double Y=0;
        double[] pierwiastekR = new double[3];
        double[] pierwiastekD = new double[3];
        double[] pierwiastekE = new double[3];
        int i=0;
        while (i<3){
            // For resolvent root y, R = sqrt(b²/4 - c + y), and D and E split the quartic into two
            // quadratics. Example: x⁴ - 5x² + 4 has resolvent roots -5, 4 and -4. The root y = 4
            // gives R = 3 and D = E = 1.
            pierwiastekR[i]=Math.sqrt(((b*b)/4)-c+roz3stp[i]);
            if(pierwiastekR[i]!=0){
                pierwiastekD[i]=Math.sqrt((3*((b*b)/4))-((pierwiastekR[i])*(pierwiastekR[i])) - 2*c + (1.0/4.0)*(4*b*c-8*d-b*b*b)/pierwiastekR[i]);
                pierwiastekE[i]=Math.sqrt((3*((b*b)/4))-((pierwiastekR[i])*(pierwiastekR[i])) - 2*c - (1.0/4.0)*(4*b*c-8*d-b*b*b)/pierwiastekR[i]);

            }else {
                // R = 0 would divide by zero above, so sqrt(y² - 4e) is used instead. In the
                // example, y = -5 gives Y = 9, D = 4 and E = 2.
                Y=roz3stp[i]*roz3stp[i] - 4*e;
                pierwiastekD[i]=Math.sqrt(((3*((b*b)/4))-(2*c)+2*Math.sqrt(Y)));
                pierwiastekE[i]=Math.sqrt(((3*((b*b)/4))-(2*c)-2*Math.sqrt(Y)));

            }
            i++;
        }
        // Slots i, i+3, i+6 and i+9 hold -b/4 ± R/2 ± D/2, or ± E/2, for resolvent root i. In the
        // example every y gives 2, 1, -1 and -2, so values repeat. A negative radicand gives NaN.
        double[] roz = new double[12];
        i=0;
        while(i<3){
            roz[i]=-(b/4)+(pierwiastekR[i]/2)+(pierwiastekD[i]/2);
            roz[i+3]=-(b/4)+(pierwiastekR[i]/2)-(pierwiastekD[i]/2);
            roz[i+6]=-(b/4)-(pierwiastekR[i]/2)+(pierwiastekE[i]/2);
            roz[i+9]=-(b/4)-(pierwiastekR[i]/2)-(pierwiastekE[i]/2);
            i++;
        }

        // poprawiamy pierwiastki metoda Newtona
        int korekta = 0;

        // Four Newton passes over all twelve candidates, using f' = 4a x³ + 3b x² + 2c x + d.
        while(korekta < 12){
            roz[korekta] = krokNewtona(roz[korekta], roz[korekta] * a * roz[korekta] * roz[korekta] * roz[korekta] +
                    roz[korekta] * b * roz[korekta] * roz[korekta] + roz[korekta] * c * roz[korekta] + roz[korekta] * d + e,
                    4*a * roz[korekta] * roz[korekta] * roz[korekta] + roz[korekta] * 3 * b * roz[korekta]  + roz[korekta] * 2 * c + d);
            korekta ++;
        }
        korekta = 0;
        while(korekta < 12){
            roz[korekta] = krokNewtona(roz[korekta], roz[korekta] * a * roz[korekta] * roz[korekta] * roz[korekta] +
                    roz[korekta] * b * roz[korekta] * roz[korekta] + roz[korekta] * c * roz[korekta] + roz[korekta] * d + e,
                    4*a * roz[korekta] * roz[korekta] * roz[korekta] + roz[korekta] * 3 * b * roz[korekta]  + roz[korekta] * 2 * c + d);
            korekta ++;
        }
        korekta = 0;
        while(korekta < 12){
            roz[korekta] = krokNewtona(roz[korekta], roz[korekta] * a * roz[korekta] * roz[korekta] * roz[korekta] +
                    roz[korekta] * b * roz[korekta] * roz[korekta] + roz[korekta] * c * roz[korekta] + roz[korekta] * d + e,
                    4*a * roz[korekta] * roz[korekta] * roz[korekta] + roz[korekta] * 3 * b * roz[korekta]  + roz[korekta] * 2 * c + d);
            korekta ++;
        }
        korekta = 0;
        while(korekta < 12){
            roz[korekta] = krokNewtona(roz[korekta], roz[korekta] * a * roz[korekta] * roz[korekta] * roz[korekta] +
                    roz[korekta] * b * roz[korekta] * roz[korekta] + roz[korekta] * c * roz[korekta] + roz[korekta] * d + e,
                    4*a * roz[korekta] * roz[korekta] * roz[korekta] + roz[korekta] * 3 * b * roz[korekta]  + roz[korekta] * 2 * c + d);
            korekta ++;
        }
        return roz;
    }






}
