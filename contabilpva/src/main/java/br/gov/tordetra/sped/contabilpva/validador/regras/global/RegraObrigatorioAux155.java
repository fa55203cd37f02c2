/*
 * Global rule that checks the 0000 record before validating records with auxiliary fields. It acts
 * only when the IDENT_MF field of 0000 is "S" and the validated record type has auxiliary fields.
 * In that case it compares the number of records of that type with a single numeric value read
 * from the first row of a predefined query. If that value is 0 while records exist, one error is
 * raised on the 0000 record's IDENT_MF field. Failures to read 0000 or to run the queries are
 * logged and lead to no error.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

public class RegraObrigatorioAux155 extends RegraGlobal {

    public RegraObrigatorioAux155() {
    }

    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        // Empty parameter list, passed unchanged to the predefined query.
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDao = persistencia.getRegistroDAO();

        Registro registro0000 = null;
        try {
            // If 0000 cannot be read, the failure is only logged and registro0000 stays null,
            // which the lines below turn into an empty IDENT_MF value.
            registro0000 = UtilRegistro.obterRegistro(sessao, persistencia, descritor, "0000");
        } catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e1) {
            LoggerSistema.getLogger().log(Level.SEVERE, e1.getMessage(), e1);
        }

        Campo campoIdentMf = registro0000 != null ? registro0000.getCampo("IDENT_MF") : null;
        String identMf = campoIdentMf != null ? campoIdentMf.getValor() : "";
        // A missing record or field yields an empty string, so the condition is false then; as a
        // result, getInconsistencia never receives a null record on this path.
        if (identMf.equals("S") && UtilRegistro.isI155ComCamposAuxiliares(metadadosRegistro)) {

            try {

                // Quantidade de registros I155 na escrituração.
                long num = registroDao.selecionarQuantidade(metadadosRegistro);

                // The row limit comes from the configured maximum number of errors; the first
                // field of the first row is read as a count.
                IIteradorRegistro registros = registroDao.executarPesquisa(EnumQueries.REGRA_OBRIGATORIO_AUX_155.toString(), Integer.valueOf(ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros()), parametros);
                
                Registro reg = registros.next();
                // Example: if the query yields "0" and num is 12, qtd is 0 and the error is added;
                // if num is 0, nothing is reported whatever qtd is.
                long qtd = Long.parseLong(reg.getCampo(0).getValor());

                if (qtd == 0 && num > 0) {
                    inconsistencias.add(getInconsistencia(registro0000, campoIdentMf));
                }

                registros.fechar();

            } catch (ExcecaoAcessoPersistencia e) {
                LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            }
        }

        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro, Campo campo) {
        String idMsg = MensagensValidador.MSG_OBRIGATORIO_AUX_155.name();
        // The error is anchored on the given record and field, with no extra message arguments.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }

    @Override
    public void parametrizar(Map<String, Object> parametros) {
    }
}
