/*
 * Checks that the record's TRIBUTO value agrees with the tributo stored for its part B code in the
 * standard part B table. The table lookup runs first, then the empty checks, then the comparison.
 * A code whose table tributo is "A", or equals TRIBUTO, passes. Any other case yields
 * MSG_M010_COD_PB_RFB_TRIBUTO with a tax name parameter.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaParteBPadrao;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaParteBPadrao;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.util.Collections;
import java.util.Map;

public class RegraM010CodPbRfbTributo implements IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		
		String tributo = registro.getCampo("TRIBUTO").getValor();
		String cod_pb_rfb = campo.getValor();
		String pb_tributo = "";
		
		//Busca campo tributo correspondente ao cod_pb_rfb na tabela de parte b
		try {
			TabelaParteBPadrao tabela = getTabela();

			ItemTabelaParteBPadrao item = (ItemTabelaParteBPadrao)tabela.getItem(cod_pb_rfb);
			// A missing item leaves pb_tributo empty, just as a failed lookup does, so with both
			// fields filled the check ends in the error.
			pb_tributo = item != null ? item.getTributo() : "";
		} catch (ExcecaoAcessoPersistencia | ExcecaoLeituraTabelaExterna e) {
			// Persistence and table read failures go to the shared handler, and validation
			// continues with an empty pb_tributo.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		
		//valida campos tributo da parte a e parte b
		if (Campo.verificaVazio(tributo) || Campo.verificaVazio(cod_pb_rfb)) {
			return new Sucesso();
        } else if ("A".equals(pb_tributo) || pb_tributo.equals(tributo)) {
			return new Sucesso();
		} else {
			// Only "I" maps to IRPJ, and any other TRIBUTO value is named CSLL. Example: TRIBUTO
			// "C" against a code stored as "I" reports CSLL.
			String msg = "I".equals(tributo) ? "IRPJ" : "CSLL";
			return FabricaInconsistencia
					.getSingleton()
					.getErro(MensagensValidador.MSG_M010_COD_PB_RFB_TRIBUTO.name(),
					registro, campo, null, Collections.singletonList(msg));
		}
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}

	/**
	 * Subclasses can override this to supply a different table instance.
	 */
	protected TabelaParteBPadrao getTabela() throws ExcecaoLeituraTabelaExterna {
		return TabelaParteBPadrao.getSingleton();
	}

}
