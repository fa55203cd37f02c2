/*
 * Checks that the adjustment code in the field agrees with IND_AJ from the same record. IND_AJ "0"
 * needs a code starting with "1", and IND_AJ "1" needs a code starting with "0". Any other IND_AJ
 * value passes, as does an empty code or an empty indicator.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.campo;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.util.Map;

public class RegraValidaCodAjIPIE530 implements IValidadorCampoConteudo {

    /**
     * indAj and codAj are filled in by validar and read by valida, which ignores its own argument.
     * valida therefore works only after validar has set them.
     */
    private String indAj;
    private String codAj;

    public RegraValidaCodAjIPIE530() {
    }

    @Override
    public Resultado validar(Campo campo, Registro registro) {
    	codAj = campo.getValor();
    	indAj = registro.getCampo("IND_AJ").getValor();
        if (Campo.verificaVazio(codAj) || Campo.verificaVazio(indAj)) {
            return new Sucesso();
        }
        if (valida(indAj)) {
            return new Sucesso();
        }
        return FabricaInconsistencia.getSingleton().getErro(
        		MensagensValidador.MSG_VALIDA_COD_AJ_IPI_E530.name(),
                registro, campo, null);
    }

    public boolean valida(String campo) {
    	// For example, IND_AJ "0" with COD_AJ "101" passes, and IND_AJ "1" with COD_AJ "101"
    	// fails.
    	if (indAj.equals("0") && !codAj.startsWith("1")) {
            return false;
        }else if (indAj.equals("1") && !codAj.startsWith("0")) {
            return false;
        }
        return true;
    }

	public void parametrizar(Map<String, Object> parametros) {
	}
}
