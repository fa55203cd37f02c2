/*
 * Requires the field when the record's TIPO_TRANSACAO code is listed in the transaction-type table
 * with type "B". The code is read from the record and looked up in the table obtained from the
 * inherited fabricaObjetos. An empty field for a "B" item returns a
 * MSG_OBRIGATORIO_TIPO_TRANSACAO_IGUAL_B error, and all other outcomes return Sucesso.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaTipoTransacao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaTipoTransacao;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

public class RegraObrigatorioTipoTransacaoIgualB extends RegraCampo {

	public Resultado validar(Campo campo, Registro registro) {

		String tipoTransacao = registro.getCampo("TIPO_TRANSACAO").getValor();
		String valorCampo = campo.getValor();
		
		// An empty code returns before the table is fetched, so no lookup is made for it.
		if (Campo.verificaVazio(tipoTransacao)) {
			return new Sucesso();
		}
		
		TabelaTipoTransacao tabela = (TabelaTipoTransacao) this.fabricaObjetos.getInstanciaPorId("TABELA_TIPO_TRANSACAO");
		// An unknown code leaves item null; it is not of type "B", so the field is not required.
		ItemTabelaTipoTransacao item = (ItemTabelaTipoTransacao) tabela.getItem(tipoTransacao);
		
		// Calling "B".equals keeps a null item type from being dereferenced; such an item simply
		// does not match.
		if (item != null && "B".equals(item.getTipo()) && Campo.verificaVazio(valorCampo)) {
			return FabricaInconsistencia.getSingleton().getErro(
				   MensagensValidador.MSG_OBRIGATORIO_TIPO_TRANSACAO_IGUAL_B.name(), registro, campo, null);
		}
		
		return new Sucesso();
	}
}
