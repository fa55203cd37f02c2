package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaPaisAcordo;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaPaisAcordo;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/**
 * Classe que implementa a regra "Regra para validar a phyJC. Se o campo
 * VolumeUploadFormat/Payload/Head/EntityDetails/IND_ENTREGA = "4" e
 * IND_MODALIDADE igual a 1, o campo “phyJC”, quando diferente de “BR”, deve
 * constar da tabela de países com acordo. \par \par \par 0000V \par 0000RF
 * \par 0000LA \par 0100P \par 0100N \par 0000BP \par 0100J \par 0000C \par
 * 9000SL"
 */
@SuppressWarnings("rawtypes")
public class RegraJurisdicaoSubstitutaNaoPreencherSemAcordo
		extends
			ValidadorAbstrato
		implements
			IValidadorCampoConteudo {

	/**
	 * Same preconditions as the systemic-failure rule, but inverted: a non-"BR" jurisdiction must
	 * be found in the agreement table.
	 */
	@Override
	public Resultado validar(Campo campo, Registro registro) {

		String jurisdicaoControladora = campo.getValor();

		String indEntrega = registro.getCampo("IND_ENTREGA").getValor();
		String indModalidade = registro.getCampo("IND_MODALIDADE").getValor();

		// Blank IND_ENTREGA, IND_MODALIDADE or jurisdiction means the rule does not apply and
		// yields success.
		if (Campo.verificaVazio(indEntrega) || Campo.verificaVazio(indModalidade)
				|| Campo.verificaVazio(jurisdicaoControladora)) {
			return new Sucesso();
		}

		// endsWith("BR") exempts any value with that suffix from the table check.
		if (indEntrega.equals("4") && indModalidade.equals("1")
				&& !jurisdicaoControladora.endsWith("BR")) {

			TabelaPaisAcordo tabela = (TabelaPaisAcordo) fabricaObjetos
					.getInstanciaPorId("TABELA_PAIS_ACORDO");

			try {
				ItemTabelaPaisAcordo item = (ItemTabelaPaisAcordo) tabela.getItem(jurisdicaoControladora);
				// Absence from the table is the error here, the reverse of the failure-table rule.
				if (item == null) {
					String idMsg = MensagensValidador.MSG_IND_ENTREGA_NAO_PREENCHER_SEM_ACORDO
							.name();
					return FabricaInconsistencia.getSingleton().getErro(idMsg,
							registro, campo, null);
				}
			} catch (ExcecaoAcessoPersistencia e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		}

		return new Sucesso();
	}

}
