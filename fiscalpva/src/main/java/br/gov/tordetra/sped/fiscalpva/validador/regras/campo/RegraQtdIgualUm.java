/*
 * Requires the quantity to equal one when the record's COD_ITEM_ATOMICO matches COD_ITEM of the
 * session record "Registro0200". Other items and empty quantities pass. validar stores
 * COD_ITEM_ATOMICO in a field before calling valida, which reads it, so valida relies on that call
 * order.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.campo;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.Map;

public class RegraQtdIgualUm extends ValidadorAbstrato implements IValidadorCampoConteudo {

    private BigDecimal valor;
    private String valorString;
    /**
     * Set by validar and read by valida. A direct call to valida uses whatever value the previous
     * validar left, or null before the first call.
     */
    private String codItemAtomico;


    public RegraQtdIgualUm() {
    }

    @Override
    public Resultado validar(Campo campo, Registro registro) {
    	valorString = campo.getValor();
    	codItemAtomico = registro.getCampo("COD_ITEM_ATOMICO").getValor();
        if (valida(valorString)) {
            return new Sucesso();
        }
        return FabricaInconsistencia.getSingleton().getErro(
        		MensagensValidador.MSG_QTD_IGUAL_UM.name(),
                registro, campo, null);
    }

    public boolean valida(String campo) {
    	if (Campo.verificaVazio(campo)) {
            return true;
        }
    	// The session is consulted only for non-empty quantities. The object stored under
    	// "Registro0200" must be a Registro.
    	Registro registro0200 = (Registro) sessao.getObjetoNaSessao("Registro0200");
    	String codItem = registro0200.getCampo("COD_ITEM").getValor();
        valor = new BigDecimal(campo.replace(",", "."));
        // Since compareTo ignores scale, "1,000" counts as one and passes. A value such as "2"
        // fails only when the two item codes are equal.
        if (codItem.equals(codItemAtomico) && (valor.compareTo(new BigDecimal(1))!= 0)) {
            return false;
        }
        return true;
    }

	public void parametrizar(Map<String, Object> parametros) {
	}
}
