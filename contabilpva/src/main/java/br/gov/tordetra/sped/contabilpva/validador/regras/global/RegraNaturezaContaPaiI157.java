/*
 * Reports one error for each row returned by the stored query REGRA_NATUREZA_CONTA_PAI_I157. The
 * message is filled with the parent account, its nature, the child account and that account's
 * other nature, all read from the row. The query receives the configured maximum error count. Its
 * iterator is closed by try-with-resources, and failures are routed to TratadorExcecao before the
 * collected errors are returned.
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

public class RegraNaturezaContaPaiI157 extends RegraGlobal {
    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        // Enum constant names serve as keys to find the stored query and the message text.
        String identificadorQuery = EnumQueries.REGRA_NATUREZA_CONTA_PAI_I157.name();
        String identificadorMensagem= MensagensValidador.MSG_NATUREZA_CONTA_PAI_I157.name();

        IRegistroDAO registroDAO = persistencia.getRegistroDAO();

        // Passes the application's maximum error count alongside the query, with null as the
        // parameter argument.
        try (IIteradorRegistro iteradorRegistros = registroDAO.executarPesquisa(metadadosRegistro, identificadorQuery, ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), null)) {
            for (Registro registro : iteradorRegistros) {
                List<String> parametros = new ArrayList<String>();
                // Argument order must match the message placeholders: COD_CTA_PAI, COD_NAT,
                // COD_CTA, COD_NAT_ANT.
                parametros.add(registro.getCampo("COD_CTA_PAI").getValor());
                parametros.add(registro.getCampo("COD_NAT").getValor());
                parametros.add(registro.getCampo("COD_CTA").getValor());
                parametros.add(registro.getCampo("COD_NAT_ANT").getValor());

                Inconsistencia inconsistencia;
                // The error points at the REG field of the row, and null goes in as the fourth
                // factory argument.
                inconsistencia = FabricaInconsistencia.getSingleton().getErro(identificadorMensagem, registro, registro.getCampo("REG"), null, parametros);
                inconsistencias.add(inconsistencia);
            }
        } catch (ExcecaoAcessoPersistencia | IOException e) {
            // Persistence failures and IOException from closing the iterator are both delegated to
            // the central handler, so the method still returns normally.
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }

        return inconsistencias;
    }
}
