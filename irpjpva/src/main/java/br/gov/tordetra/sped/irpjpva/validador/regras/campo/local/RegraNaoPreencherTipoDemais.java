/*
 * Rejects a filled field when the record's TIPO_TRANSACAO names an entry of type B in the
 * transaction-type table. The table is fetched from the factory inherited from RegraCampo under
 * the id TABELA_TIPO_TRANSACAO, the code is looked up in it, and the entry's type decides whether
 * the field must stay empty. An empty TIPO_TRANSACAO skips the lookup entirely.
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

public class RegraNaoPreencherTipoDemais extends RegraCampo {

    public Resultado validar(Campo campo, Registro registro) {
        
        String tipoTransacao = registro.getCampo("TIPO_TRANSACAO").getValor();
        String valorCampo = campo.getValor();
        
        //Verifica se TIPO_TRANSACAO está vazio
        if (Campo.verificaVazio(tipoTransacao)) {
            return new Sucesso();
        }
        
        // The cast assumes the factory returns a TabelaTipoTransacao for this id; any other type
        // would throw ClassCastException.
        TabelaTipoTransacao tabela = (TabelaTipoTransacao)fabricaObjetos.getInstanciaPorId("TABELA_TIPO_TRANSACAO");
        
        // An unknown code gives a null item; it is not of type "B", so the field may be filled.
        ItemTabelaTipoTransacao item = (ItemTabelaTipoTransacao)tabela.getItem(tipoTransacao);
        
        // Short-circuiting keeps getTipo from being called on a null item; the comparison is
        // exact, so only "B" counts.
        if (item != null && item.getTipo().equals("B")) {
            
            if (!Campo.verificaVazio(valorCampo)) {
                return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_NAO_PREENCHER_TIPO_TRANSACAO_IGUAL_B.name(), registro, campo, null);
            }
        }
        
        return new Sucesso();
    }
	
}
