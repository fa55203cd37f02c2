/*
 * Requires the field for transaction types whose table entry has a tipo other than "B". The
 * record's TIPO_TRANSACAO code is looked up in the transaction-type table from the inherited
 * object factory. An empty code, a code with no entry or a filled field passes.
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

public class RegraTipoDemaisObrigatorio extends RegraCampo{


	public Resultado validar(Campo campo, Registro registro) {
		String tipoTransacao = registro.getCampo("TIPO_TRANSACAO").getValor();
		String valorCampo = campo.getValor();
		
		// With no transaction type there is nothing to look up, so the rule is skipped before the
		// table is fetched.
		if (Campo.verificaVazio(tipoTransacao))
			return new Sucesso();
		
		// The table is fetched on every call through the inherited fabricaObjetos, under the id
		// TABELA_TIPO_TRANSACAO, and cast to the transaction-type table.
		TabelaTipoTransacao tabela = (TabelaTipoTransacao) fabricaObjetos.getInstanciaPorId("TABELA_TIPO_TRANSACAO");
		// A code absent from the table gives a null item here and the rule does not apply.
		ItemTabelaTipoTransacao item = (ItemTabelaTipoTransacao) tabela.getItem(tipoTransacao);
		if (item == null)
			return new Sucesso();
		
		
		// An entry whose tipo is "B" never triggers the error, while any other tipo with an empty
		// field does. getTipo must return non-null for equals.
		if (!item.getTipo().equals("B") && Campo.verificaVazio(valorCampo))
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_OBRIGATORIO_TIPO_TRANSACAO_DIFERENTE_B.name(), registro, campo, null);
		
		return new Sucesso();
	}

}
