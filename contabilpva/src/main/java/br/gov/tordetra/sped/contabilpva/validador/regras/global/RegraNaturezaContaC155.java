/*
 * Reports one error for each row returned by the stored query REGRA_NATUREZA_CONTA_C155, filling
 * the message with four account and nature codes read from that row. The query runs with the
 * configured maximum number of errors as an argument. Its iterator is opened in a
 * try-with-resources block, so it is closed after the loop. Query or close failures go to the
 * shared TratadorExcecao, and the method still returns whatever errors it built.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RegraNaturezaContaC155 extends RegraGlobal{
    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        // Both identifiers are the enum constants' names, used as lookup keys for the stored query
        // and the message text.
        String identificadorQuery = EnumQueries.REGRA_NATUREZA_CONTA_C155.name();
        String identificadorMensagem= MensagensValidador.MSG_NATUREZA_CONTA_C155.name();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();

        // The third argument is the application-wide maximum error count from
        // ConfiguracoesAplicacao. The final null is the parameter argument of this overload.
        try (IIteradorRegistro iteradorRegistros = registroDAO.executarPesquisa(metadadosRegistro, identificadorQuery, ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), null)) {
            for (Registro registro : iteradorRegistros) {
                // A fresh list per row, because the factory keeps this list as the message
                // arguments of that single error.
                List<String> parametros = new ArrayList<String>();
                // The order is fixed by the message placeholders: COD_CTA_REC, COD_NAT_ANT,
                // COD_NAT, then COD_CTA. Reordering these calls changes which value appears where
                // in the text.
                parametros.add(registro.getCampo("COD_CTA_REC").getValor());
                parametros.add(registro.getCampo("COD_NAT_ANT").getValor());
                parametros.add(registro.getCampo("COD_NAT").getValor());
                parametros.add(registro.getCampo("COD_CTA").getValor());

                Inconsistencia inconsistencia;
                // The error is anchored on the row's REG field, and null is passed as the fourth
                // factory argument.
                inconsistencia = FabricaInconsistencia.getSingleton().getErro(identificadorMensagem, registro, registro.getCampo("REG"), null, parametros);
                inconsistencias.add(inconsistencia);
            }
        } catch (ExcecaoAcessoPersistencia | IOException e) {
            // IOException is included because closing the iterator in try-with-resources can throw
            // it. Both kinds go to the central handler instead of propagating.
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }

        return inconsistencias;
    }
}
