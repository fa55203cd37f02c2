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
 * <b>RegraCodRecOrpPub5001V1:</b> Validar se o Cód. de Recolhimento informado é coerente com
 * o órgão obtido da tabela de retenção na fonte quando o campo "Indicador de
 * recolhimento por Orgão Público" for "S".
*/
public class RegraCodRecOrpPub5001V1 implements IValidadorCampoConteudo {
	
	/**
	 * Set by injection. Constructing the class directly leaves it null, and valida would then
	 * throw once it reaches the table lookup.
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
				MensagensValidador.MSG_COD_REC_ORP_PUB.name(), registro, campo,
				null);
	}

	public void parametrizar(Map<String, Object> parametros) {	}

	/**
	 * Checks run empty code, then empty indicator, then table lookup, so no table access happens
	 * for blank input.
	 */
	public boolean valida(String campo, Registro registro) {

		if (Campo.verificaVazio(campo) == true) {
			return true;
		}

		Campo campoIndOrgPub = registro.getCampo("IND_ORG_PUB");
		String indOrgPub = campoIndOrgPub.getValor();

		// A validação é excluída quando o Indicador de recolhimento por Orgão Público
		// não for informado.
		if (Campo.verificaVazio(indOrgPub) == true) {
			return true;
		}
		
		//recupera a tabela de retencao fonte e verifica qual o orgao associado ao codigo de receita
		// se for orgao da administração publica permite a informação do registro 
		 TabelaRetencaoFonte tabelaRetencaoFonte = (TabelaRetencaoFonte) fabricaObjetosVep.getInstanciaPorId("TABELA_RETENCAO_FONTE");
		 ItemTabelaRetencaoFonte itemTabela;
		try {
			// A persistence failure turns into a validation error for this field, not an
			// exception.
			itemTabela = (ItemTabelaRetencaoFonte) tabelaRetencaoFonte.getItem(campo);
		} catch (ExcecaoAcessoPersistencia e) {
			return false;
		}
		// If getItem can return null for an unknown code, this line throws NullPointerException,
		// because only the exception path is handled.
		String orgao = itemTabela.getOrgao();
		
		// Accepts when the indicator is not "S", or when the table marks the organ as null, "S" or
		// "A". It fails only for "S" with any other organ value.
		if (!(indOrgPub.equals("S")) || orgao == null || orgao.equals("S") || orgao.equals("A")){
			return true;
		}

		return false;
	}


}
