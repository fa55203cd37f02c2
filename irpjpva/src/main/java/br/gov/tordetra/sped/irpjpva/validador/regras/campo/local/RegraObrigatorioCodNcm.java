/*
 * Demands the field when the record's TIPO_TRANSACAO names a table item whose type is "B". The
 * code is looked up in the transaction-type table obtained from the inherited object factory. An
 * empty TIPO_TRANSACAO skips the lookup entirely. A code whose item has any other type, and any
 * filled field, passes.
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

public class RegraObrigatorioCodNcm extends RegraCampo {

    public Resultado validar(Campo campo, Registro registro) {
        String tipoTransacao = registro.getCampo("TIPO_TRANSACAO").getValor();
        String valorCampo = campo.getValor();

        // Returning here avoids a table lookup with an empty code.
        if (campo.verificaVazio(tipoTransacao)) {
            return new Sucesso();
        }

        // The factory returns a generic object, so it is cast to the table type; the id must be
        // registered with the factory as a TabelaTipoTransacao.
        TabelaTipoTransacao tabela = (TabelaTipoTransacao) fabricaObjetos.getInstanciaPorId("TABELA_TIPO_TRANSACAO");
        // A code the table does not know gives a null item; it is not of type "B", so the field is
        // not required.
        ItemTabelaTipoTransacao item = (ItemTabelaTipoTransacao) tabela.getItem(tipoTransacao);

        // The null test comes first, so getTipo is never called on a missing item.
        if (item != null && item.getTipo().equals("B") && campo.verificaVazio(valorCampo)) {
            return FabricaInconsistencia.getSingleton()
                    .getErro(MensagensValidador.MSG_OBRIGATORIO_TIPO_TRANSACAO_IGUAL_B.name(), registro, campo, null);
        } else {
            return new Sucesso();
        }
    }
}
