package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaRetencaoFonte;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaRetencaoFonte;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import com.google.inject.Inject;

import java.util.Map;

/**
 * <b>RegraCodRecOrpPubNao5001V1:</b> Validar se o Cód. de Recolhimento informado é coerente com
 * o órgão obtido da tabela de retenção na fonte quando o campo "Indicador de
 * recolhimento por Orgão Público" for "N".
*/
public class RegraCodRecOrpPubNao5001V1 implements IValidadorCampoConteudo {
	
	/**
	 * Must be provided by injection before validar runs, or the table lookup throws a
	 * NullPointerException.
	 */
	@Inject
	protected FabricaObjetosVep fabricaObjetosVep;

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String valorString = campo.getValor();

		// Campo que não tem valor não pode ser validado!
		// Assim não passa no conteudo o erro.
		if (valida(valorString, registro))
			return new Sucesso();

		return FabricaInconsistencia.getSingleton().getErro(
				MensagensValidador.MSG_COD_REC_ORP_PUB_NAO.name(), registro, campo,
				null);
	}

	public void parametrizar(Map<String, Object> parametros) {
	}

	public boolean valida(String campo, Registro registro) {

		if (Campo.verificaVazio(campo) == true) {
			return true;
		}

		Campo campoIndOrgPub = registro.getCampo("IND_ORG_PUB");
		String indOrgPub = campoIndOrgPub.getValor();
		
		if (Campo.verificaVazio(indOrgPub) == true) {
			return true;
		}
		
		//recupera a tabela de retencao fonte e verifica qual o orgao associado ao codigo de receita
		// se nao for orgao exclusivo da administração publica permite a informação do registro 
		 TabelaRetencaoFonte tabelaRetencaoFonte = (TabelaRetencaoFonte) fabricaObjetosVep.getInstanciaPorId("TABELA_RETENCAO_FONTE");
		 ItemTabelaRetencaoFonte itemTabela;
		try {
			itemTabela = (ItemTabelaRetencaoFonte) tabelaRetencaoFonte.getItem(campo);
		} catch (ExcecaoAcessoPersistencia e) {
			// Failing to read the table rejects the field rather than letting it pass.
			return false;
		}
		// If the lookup returns null for a code that is not in the table, this dereference throws.
		String orgao = itemTabela.getOrgao();
		
		// Mirrors the "S" rule: with "N", the organ must be null, "N" or "A". An organ of "S", or
		// any other value, fails.
		if (!(indOrgPub.equals("N")) || orgao == null || orgao.equals("N") || orgao.equals("A")){
			return true;
		}

		return false;
	}

}
