/*
 * Reports each row that the DT_FIN end-of-month query returns, reading at most the configured
 * number of errors and passing no parameters. Each row becomes an error on its own DT_FIN field,
 * and the message is given the DT_FIN of registro 0000 in slash-separated form. That 0000 is
 * fetched through UtilRegistro, from the session, the persistence layer and the descriptor.
 * Persistence and date-parsing failures go to TratadorExcecao, and the partial list is returned.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegraDtFinFimMes extends RegraGlobal {

    @Override
    public String[] getOutrosCamposMsg() {
        // An empty array, so the message takes no fields beyond the parameters built below.
        return new String[0];
    }

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        IRegistroDAO registroDao = persistencia.getRegistroDAO();

        try {
            // The query is looked up by the enum name() and run with null parameters, since it
            // needs no bindings.
            IIteradorRegistro iteradorRegistro =
                    registroDao.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_DT_FIN_FIM_MES.name(),
                                                 ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), null);

            // Walks the iterator by hand instead of using a for-each, casting each element to
            // Registro.
            while (iteradorRegistro.hasNext()) {
                Registro registro = (Registro) iteradorRegistro.next();
                // The 0000 is looked up again for every row, so each error uses whatever
                // UtilRegistro returns at that moment.
                Registro registro0000 = UtilRegistro.obterRegistro(this.sessao, this.persistencia, this.descritor, "0000");
                // Despite its name, this variable holds the DT_FIN of 0000, converted from the
                // SPED date text. A malformed value throws ParseException.
                Date dataIniRegistro0000 = UtilData.converterDataSped2Date(registro0000.getCampo("DT_FIN").getValor());
                List<String> parametros = new ArrayList<String>();
                // The date of 0000 becomes the single message parameter, formatted with slashes.
                parametros.add(UtilData.converteDateParaDataComBarras(dataIniRegistro0000));
                Inconsistencia inconsistencia =
                        FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_DT_FIN_FIM_MES.name(), registro,
                                                                     registro.getCampo("DT_FIN"), null,
                                                                     parametros);
                inconsistencias.add(inconsistencia);
            }
            iteradorRegistro.fechar();
        } catch (ExcecaoAcessoPersistencia | ParseException e) {
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }
        return inconsistencias;
    }
}
