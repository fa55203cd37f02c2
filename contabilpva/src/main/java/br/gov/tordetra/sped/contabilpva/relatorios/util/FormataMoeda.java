/*
 * Turns a number given as text into Brazilian money text, such as 1.234,50, for display only. It
 * uses one shared DecimalFormat that the static block sets up once.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.util;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.logging.Level;

/**
 * Formata String para o tipo Moeda, não pode ser usado para cálculo.
 */
public class FormataMoeda {

    private static DecimalFormat df = new DecimalFormat();
    static {
    	DecimalFormatSymbols decimalFormat = new DecimalFormatSymbols(new Locale("pt", "BR"));
        df.setDecimalFormatSymbols(decimalFormat);
        // The pattern uses pt-BR symbols: a dot groups thousands, a comma separates two decimals,
        // and negatives get a "(-)" prefix, so -10 prints as (-)10,00.
        df.applyLocalizedPattern("#.##0,00;(-)#.##0,00");
    }
    
    private FormataMoeda() {
    }


    public static String getNumeroFormatado(String moedaEntrada, int decimal) {
        String moedaSaida;
        try {
            // Null or empty input yields "".
            if(moedaEntrada == null || moedaEntrada.length() <= 0){
                moedaSaida = "";
            } else {
                // Commas become dots before parsing, so "1234,5" with decimal 2 gives 1234.50,
                // printed as 1.234,50. Input "1.234,56" becomes "1.234.56", fails to parse, and is
                // logged and returned unchanged.
                BigDecimal num = new BigDecimal(moedaEntrada.replace(",", ".")).setScale(decimal, RoundingMode.HALF_UP);
                moedaSaida = df.format(num); 
           }
        } catch (IllegalArgumentException | NullPointerException e) {
        	LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            moedaSaida = moedaEntrada;
        }
        return moedaSaida;
    }
}
