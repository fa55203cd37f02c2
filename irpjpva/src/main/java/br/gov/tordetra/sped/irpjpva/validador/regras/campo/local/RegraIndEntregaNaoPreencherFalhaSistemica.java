/*
 * Reports an error when IND_ENTREGA is "2" for a jurisdiction not ending in "BR" that has an item
 * in TABELA_PAIS_FALHA. The table comes from the object factory of ValidadorAbstrato and is looked
 * up by the jurisdiction code. A missing item, an empty field or jurisdiction, or a persistence
 * error all end in Sucesso.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaPaisFalha;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaPaisFalha;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraIndEntregaNaoPreencherFalhaSistemica extends ValidadorAbstrato implements IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String indEntrega = campo.getValor();
		String jurisdicaoControladora = registro.getCampo("JURISDICAO_CONTROLADORA").getValor();

		// Both values are needed for the lookup, so a blank in either one accepts the field.
		if (Campo.verificaVazio(indEntrega) || Campo.verificaVazio(jurisdicaoControladora)) {
			return new Sucesso();
		}

		// endsWith is used, so any jurisdiction ending in "BR" skips the lookup. Values other than
		// "2" never reach the table.
		if (indEntrega.equals("2") && !jurisdicaoControladora.endsWith("BR")) {
			// The table is fetched on each call that reaches this point, by the id
			// "TABELA_PAIS_FALHA".
			TabelaPaisFalha tabela = (TabelaPaisFalha) fabricaObjetos.getInstanciaPorId("TABELA_PAIS_FALHA");
			try {
				ItemTabelaPaisFalha item = (ItemTabelaPaisFalha) tabela.getItem(jurisdicaoControladora);
				// A null item means the jurisdiction has no entry, so "2" is accepted for it. An
				// entry makes "2" an error.
				if (item != null) {
					String idMsg = MensagensValidador.MSG_IND_ENTREGA_NAO_PREENCHER_FALHA_SISTEMICA.name();
					return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
				}
			} catch (ExcecaoAcessoPersistencia e) {
				// After the handler runs, control falls through to Sucesso. A failed lookup
				// therefore never produces the error.
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		}
		return new Sucesso();
	}
}
