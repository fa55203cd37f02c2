/*
 * Produces one error per row from the stored query REGRA_NATUREZA_CONTA_I155, run with the
 * configured maximum error count. Each message names the account and its nature, plus a second
 * nature and account taken from one of two alternative column pairs in the row. The iterator is
 * closed by try-with-resources. Persistence and close failures are passed to TratadorExcecao, and
 * the collected errors are returned either way.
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

public class RegraNaturezaContaI155 extends RegraGlobal {
    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        String identificadorQuery = EnumQueries.REGRA_NATUREZA_CONTA_I155.name();
        String identificadorMensagem= MensagensValidador.MSG_NATUREZA_CONTA_I155.name();

        IRegistroDAO registroDAO = persistencia.getRegistroDAO();

        // The configured maximum number of errors is passed with the query; the trailing null is
        // this overload's parameter argument.
        try (IIteradorRegistro iteradorRegistros = registroDAO.executarPesquisa(metadadosRegistro, identificadorQuery, ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), null)) {
            for (Registro registro : iteradorRegistros) {
                // A new list for every row, since it becomes that row's message argument list.
                List<String> parametros = new ArrayList<String>();
                parametros.add(registro.getCampo("COD_CTA").getValor());
                parametros.add(registro.getCampo("COD_NAT").getValor());
                // The row has two candidate pairs, COD_NAT_1 with COD_CTA_REC_1 and COD_NAT_2 with
                // COD_CTA_REC_2, and only one pair reaches the message.
                String codNat1 = registro.getCampo("COD_NAT_1").getValor();
                String codNat2 = registro.getCampo("COD_NAT_2").getValor();
                String codCta1 = registro.getCampo("COD_CTA_REC_1").getValor();
                String codCta2 = registro.getCampo("COD_CTA_REC_2").getValor();
                // Both choices test only COD_NAT_1, so the pair is never mixed. For example, if
                // COD_NAT_1 is "" and COD_NAT_2 is "02", the arguments become COD_CTA, COD_NAT,
                // "02", COD_CTA_REC_2. If COD_NAT_1 is set, pair 1 is used even when COD_CTA_REC_1
                // is empty.
                parametros.add(codNat1.isEmpty()?codNat2:codNat1);
                parametros.add(codNat1.isEmpty()?codCta2:codCta1);

                Inconsistencia inconsistencia;
                // The error is anchored on the REG field, with null as the factory's fourth
                // argument.
                inconsistencia = FabricaInconsistencia.getSingleton().getErro(identificadorMensagem, registro, registro.getCampo("REG"), null, parametros);
                inconsistencias.add(inconsistencia);
            }
        } catch (ExcecaoAcessoPersistencia | IOException e) {
            // Errors from the query or from closing the iterator go to the central handler instead
            // of reaching the caller.
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }

        return inconsistencias;
    }
}
