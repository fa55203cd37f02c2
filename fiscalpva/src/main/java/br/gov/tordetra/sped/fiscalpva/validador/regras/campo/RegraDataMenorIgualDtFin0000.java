/*
 * Reports an error when a non-empty field date falls after DT_FIN of the record stored in the
 * session under "Registro0000". Empty values pass. UtilData.data1MaiorData2 does the comparison
 * and flags only a strictly later date, so a date equal to DT_FIN is accepted.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.campo;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraDataMenorIgualDtFin0000 extends ValidadorAbstrato implements
		IValidadorCampoConteudo {

    @Override
    public Resultado validar(Campo campo, Registro registro) {
	String data = campo.getValor();
	// Empty values return Sucesso without touching the session, so the "Registro0000" entry is
	// only needed when there is a date to compare.
	if (!Campo.verificaVazio(data)) {
	    // sessao is inherited from ValidadorAbstrato. The object stored under "Registro0000" must
	    // be a Registro, or the cast throws ClassCastException.
	    Registro registro0000 = (Registro) sessao
		    .getObjetoNaSessao("Registro0000");
	    String dtFin0000 = registro0000.getCampo("DT_FIN").getValor();
	    if (UtilData.data1MaiorData2(data, dtFin0000)) {
		String idMsg = MensagensValidador.MSG_DATA_MENOR_IGUAL_DT_FIN_0000
			.name();
		return FabricaInconsistencia.getSingleton().getErro(idMsg,
			registro, campo, null);
	    }
	}
	return new Sucesso();
    }

}
