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

public class RegraNaoPreencherCodNcm extends RegraCampo {


    /**
     *	COD_NCM  Se TIPO_TRANSACAO for diferente de B.
     */
	public Resultado validar(Campo campo, Registro registro) {
		// Read before the emptiness test, so TIPO_TRANSACAO must exist in the record.
		String tipoTransacao = (String)registro.getCampo("TIPO_TRANSACAO").getValor();
		
		String valorCampo = (String) campo.getValor();
		
		if(Campo.verificaVazio(tipoTransacao)){
			return new Sucesso();
		}
		
		// fabricaObjetos comes from RegraCampo. The table is looked up by id on every call.
		TabelaTipoTransacao tabela =(TabelaTipoTransacao) fabricaObjetos.getInstanciaPorId("TABELA_TIPO_TRANSACAO");
		
		ItemTabelaTipoTransacao item = (ItemTabelaTipoTransacao) tabela.getItem(tipoTransacao);
		 
		// The check uses the table item's type, not the code itself; a code the table does not
		// know is not judged here. A code with type "B" allows the field. Any other type forbids a
		// filled field.
		if(item != null && !(item.getTipo().equals("B")) && !Campo.verificaVazio(valorCampo)){
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_NAO_PREENCHER_TIPO_TRANSACAO_DIFERENTE_B.name(), registro, campo, null);
		}
		
		return new Sucesso();
	}

}
