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

/**
 * Classe que implementa a regra "Regra para validar a phyJC. Se o campo
 * VolumeUploadFormat/Payload/Head/EntityDetails/IND_ENTREGA = "4" e
 * IND_MODALIDADE igual a 1, o campo “phyJC = “BR”, representará a
 * informação do serviço que está sob falha sistêmica. \par 0000V \par 0000RF
 * \par 0000LA \par 0100P \par 0100N \par 0000BP \par 0100J \par 0000C \par
 * 9000SL"
 */
@SuppressWarnings("rawtypes")
public class RegraJurisdicaoSubstitutaNaoPreencherFalhaSistemica
		extends
			ValidadorAbstrato
		implements
			IValidadorCampoConteudo {

	/**
	 * For IND_ENTREGA "4" and IND_MODALIDADE "1", a jurisdiction not ending in "BR" is rejected
	 * when it appears in the country-failure table.
	 */
	@Override
	public Resultado validar(Campo campo, Registro registro) {

		String jurisdicaoControladora = campo.getValor();

		String indEntrega = registro.getCampo("IND_ENTREGA").getValor();
		String indModalidade = registro.getCampo("IND_MODALIDADE").getValor();

		// Any blank among the three values means the rule does not apply, and returning here keeps
		// the equals calls below from running on blank input.
		if (Campo.verificaVazio(indEntrega) || Campo.verificaVazio(indModalidade)
				|| Campo.verificaVazio(jurisdicaoControladora)) {
			return new Sucesso();
		}

		// endsWith, not equals, so any value ending in "BR" skips the table lookup.
		if (indEntrega.equals("4") && indModalidade.equals("1")
				&& !jurisdicaoControladora.endsWith("BR")) {

			TabelaPaisFalha tabela = (TabelaPaisFalha) fabricaObjetos
					.getInstanciaPorId("TABELA_PAIS_FALHA");

			try {
				// Lookup key is the raw field value; a match means error, no match means success.
				ItemTabelaPaisFalha item = (ItemTabelaPaisFalha) tabela.getItem(jurisdicaoControladora);
				if (item != null) {
					String idMsg = MensagensValidador.MSG_IND_ENTREGA_NAO_PREENCHER_FALHA_SISTEMICA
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
