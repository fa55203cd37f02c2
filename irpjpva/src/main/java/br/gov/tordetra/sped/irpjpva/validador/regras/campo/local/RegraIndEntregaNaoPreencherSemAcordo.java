/*
 * Checks the delivery indicator in the validated field against JURISDICAO_CONTROLADORA in the same
 * record. When the indicator is "2" and the jurisdiction does not end in "BR", the jurisdiction
 * must have an entry in the agreement table obtained from the inherited fabricaObjetos. If it has
 * none, the method returns the error MSG_IND_ENTREGA_NAO_PREENCHER_SEM_ACORDO. A persistence
 * failure during the lookup goes to the exception handler singleton, and the method then returns
 * Sucesso.
 */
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

public class RegraIndEntregaNaoPreencherSemAcordo extends ValidadorAbstrato
        implements IValidadorCampoConteudo {

    @Override
	public Resultado validar(Campo campo, Registro registro) {
		String indEntrega = campo.getValor();
        String jurisdicaoControladora = registro.getCampo("JURISDICAO_CONTROLADORA").getValor();

		// If either value is blank there is nothing to compare, so the rule passes without
		// touching the table.
		if (Campo.verificaVazio(indEntrega) ||
				Campo.verificaVazio(jurisdicaoControladora)) return new Sucesso();
		
		if (indEntrega.equals("2") &&
				!jurisdicaoControladora.endsWith("BR")) {
			// The table is fetched by id on every call, and the cast expects the factory to map
			// that id to a TabelaPaisAcordo.
			TabelaPaisAcordo tabela = (TabelaPaisAcordo) fabricaObjetos
					.getInstanciaPorId("TABELA_PAIS_ACORDO");
			try {
				ItemTabelaPaisAcordo item = (ItemTabelaPaisAcordo) tabela.getItem(jurisdicaoControladora);
				// A null item means the code has no entry. For example, "XX" with indicator "2"
				// gives the error, while "XXBR" never reaches the lookup.
				if (item == null) {
					String idMsg = MensagensValidador.MSG_IND_ENTREGA_NAO_PREENCHER_SEM_ACORDO.name();
					return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
				}
			} catch (ExcecaoAcessoPersistencia e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		}
		return new Sucesso();
    }
}
