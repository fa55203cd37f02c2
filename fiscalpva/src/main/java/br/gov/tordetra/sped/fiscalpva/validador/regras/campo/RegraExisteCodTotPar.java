/*
 * Rewrites a code into a generic pattern, replacing digits with placeholders, and then looks the
 * result up with CodTotPar.existe. validar reports MSG_EXISTE_COD_TOT_PAR when the lookup fails.
 * Unlike most rules here, empty values are not skipped; they go straight to the table lookup.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.campo;

import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodTotPar;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.util.Map;

public class RegraExisteCodTotPar implements IValidadorCampoConteudo {

    public RegraExisteCodTotPar() {
    }

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        String valorString = campo.getValor();
        if (valida(valorString)) {
            return new Sucesso();
        }
        return FabricaInconsistencia.getSingleton().getErro(
        		MensagensValidador.MSG_EXISTE_COD_TOT_PAR.name(),
                registro, campo, null);
    }

    public boolean valida(String codigo) {
    	// Uppercasing first lets lowercase input match the [TS] and [FIN] character classes.
    	// codigo must not be null.
    	codigo = codigo.toUpperCase();
    	// For example, "01T1234" starts with "01", which is neither "00" nor a '3' followed by a
    	// non-zero digit, so it becomes "xxTnnnn". "00T1234" and "31S0000" are rejected before any
    	// lookup, while "30S0000" becomes "xxSnnnn".
    	if (codigo.matches("[0-3][0-9][TS][0-9]{4}")) {
    		if (codigo.charAt(0) == '0' && codigo.charAt(1) == '0')
    			return false;
    		else if (codigo.charAt(0) == '3' && codigo.charAt(1) != '0')
    			return false;
    		else
    			codigo = "xx" + codigo.charAt(2) + "nnnn";
    	}
    	else if (codigo.matches("[TS][0-9]{4}")) {
    		// "T1234" becomes "Tnnnn".
    		codigo = codigo.charAt(0) + "nnnn";
    	}
    	else if (codigo.matches("[FIN]S?[0-9]")) {
    		// Every digit is replaced, so "FS7" becomes "FSn" and "N3" becomes "Nn". Values that
    		// match none of the three patterns are looked up unchanged.
    		codigo = codigo.replaceAll("[0-9]", "n");
    	}
    	try {
			return CodTotPar.getsingleton().existe(codigo);
		} catch (ExcecaoLeituraTabelaExterna e) {
			// A failure to read the table is printed and treated as a missing code, so validar
			// reports the error.
			e.printStackTrace();
			return false;
		}
    }

	public void parametrizar(Map<String, Object> parametros) {
	}
}
