package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/**
 * Validação da chave do CT-e referenciado conforme o campo TP_CT_E: a chave
 * deve ser informada quando TP_CT_E for 3 ou 6 e não deve ser informada nos
 * demais casos.
 */

@SuppressWarnings("serial")
public class RegraValidaChvCteRef extends ValidadorAbstrato implements IValidadorCampoConteudo {

    private String campoCorrespondente;

    private MensagensValidador msgValidaChvCteRef;

    /**
     * When TP_CT_E is empty the record always passes, whatever is in the key.
     */
    public Resultado validar(Campo campo, Registro registro) {

        /** Armazanando o valor do campo **/
        String chave = campo.getValor();

        String tpCte = registro.getCampo("TP_CT_E").getValor();
        /**
         * A chave deve ser preenchida quando TP_CT_E for 3 ou 6 e não deve ser
         * preenchida nos demais casos
         * */

        if (Campo.verificaVazio(tpCte)) {
            return new Sucesso();
        }
        // The whole value must be exactly 3 or 6 for the key to be required. For any other value
        // the key must be empty.
        if (tpCte.matches("3|6")) {
            if (Campo.verificaVazio(chave)) {
                return FabricaInconsistencia.getSingleton().getErro(getMsg(),
                        registro, campo, null);
            }
        } else if (!Campo.verificaVazio(chave)) {
            return FabricaInconsistencia.getSingleton().getErro(getMsg(),
                    registro, campo, null);
        }
        return new Sucesso();
    }
    
    private String getMsg() {
        return MensagensValidador.MSG_VALIDA_CHV_CTE_REF.name();    
    }


	/**
	 * Uses fields that validar never sets. If they are still null when this is called, it throws
	 * NullPointerException.
	 */
	@Override
	public Inconsistencia getInconsistencia(Registro registro) {

        String idMsg = this.msgValidaChvCteRef.name();

        Campo campo = registro.getCampo(this.campoCorrespondente);

        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
        

	}


	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];

		return outrosCampos;
	}

}
