/*
 * Global rule that mirrors the I155 auxiliary-field check for I200. It reads the 0000 record and
 * proceeds only when IDENT_MF is "S" and the validated type has auxiliary fields. It then counts
 * records of that type and reads a count from the first field of a predefined query's first row. A
 * zero query count with at least one record raises one error on 0000's IDENT_MF field. Read or
 * query failures are logged and no error results.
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
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

public class RegraObrigatorioAuxI200 extends RegraGlobal {

    public RegraObrigatorioAuxI200() {
    }

    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        // One DAO instance serves both the count and the query below.
        IRegistroDAO registroDao = persistencia.getRegistroDAO();

        Registro registro0000 = null;
        try {
            // On failure, registro0000 stays null; the null checks below then make IDENT_MF empty,
            // so the rule does nothing.
            registro0000 = UtilRegistro.obterRegistro(sessao, persistencia, descritor, "0000");
        } catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e1) {
            LoggerSistema.getLogger().log(Level.SEVERE, e1.getMessage(), e1);
        }

        Campo campoIdentMf = registro0000 != null ? registro0000.getCampo("IDENT_MF") : null;
        String identMf = campoIdentMf != null ? campoIdentMf.getValor() : "";
        // Both conditions must hold; an absent 0000 record or IDENT_MF field gives an empty
        // string, which fails the first test before any query runs.
        if (identMf.equals("S") && UtilRegistro.isI200ComCamposAuxiliares(metadadosRegistro)) {

            try {

                // Quantidade de registros I200 na escrituração.
                long num = registroDao.selecionarQuantidade(metadadosRegistro);

                // No parameters are bound, and the configured maximum number of errors caps the
                // rows returned.
                IIteradorRegistro registros = registroDao.executarPesquisa(EnumQueries.REGRA_OBRIGATORIO_AUX_I200.toString(), Integer.valueOf(ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros()), Collections.<ParametroCampoValor>emptyList());
                
                Registro reg = registros.next();
                // The first field of the first row holds a number in text form; for example "0"
                // with num at 5 adds the error, while "3" passes.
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
        String idMsg = MensagensValidador.MSG_OBRIGATORIO_AUX_I200.name();
        // The error points at the 0000 record and its IDENT_MF field, with no extra message
        // arguments.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }

    @Override
    public void parametrizar(Map<String, Object> parametros) {
    }
}
