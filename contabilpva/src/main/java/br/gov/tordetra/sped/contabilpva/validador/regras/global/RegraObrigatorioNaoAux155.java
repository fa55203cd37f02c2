/*
 * Global rule that runs only when the 0000 record's IDENT_MF field equals "S". It then reports one
 * error if the validated record type has stored records but the REGRA_OBRIGATORIO_NAO_AUX_155
 * query counts zero matches. validarRegistro loads 0000 through UtilRegistro, then gets a record
 * count and the query result through the shared registro DAO. getInconsistencia turns a failure
 * into one error pinned to the IDENT_MF field of 0000. Persistence failures are logged at SEVERE
 * level and the rule returns whatever it has collected so far.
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

public class RegraObrigatorioNaoAux155 extends RegraGlobal {

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<>();
        // Stays empty, so the query runs with no field-value parameters.
        List<ParametroCampoValor> parametros = new ArrayList<>();
        IRegistroDAO registroDao = this.persistencia.getRegistroDAO();
        Registro registro0000 = null;
        try {
            // A failure loading 0000 is only logged; registro0000 stays null and the IDENT_MF
            // check below then ends the rule with no inconsistencies.
            registro0000 = UtilRegistro.obterRegistro(this.sessao, this.persistencia, this.descritor, "0000");
        } catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e1) {
            LoggerSistema.getLogger().log(Level.SEVERE, e1.getMessage(), e1);
        }

        Campo campoIdentMf = registro0000 != null ? registro0000.getCampo("IDENT_MF") : null;
        // A missing record or field becomes an empty string, so the comparison never runs against
        // null.
        String identMf = campoIdentMf != null ? campoIdentMf.getValor() : "";

        // The match is exact and case-sensitive, so "s" or " S" skip the check just as an absent
        // field does.
        if (!identMf.equals("S")) {
            return inconsistencias;
        }

        try {
            // num counts all stored records of the type being validated, so a type with no records
            // never produces the error.
            long num = registroDao.selecionarQuantidade(metadadosRegistro);
            IIteradorRegistro registros = registroDao.executarPesquisa(EnumQueries.REGRA_OBRIGATORIO_NAO_AUX_155.toString(), ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(),
                    parametros);
            // Only the first column of the first row is read, as a count. Example: qtd 0 with num
            // 4 adds one error, while qtd 2 or num 0 adds none. A non-numeric value here raises
            // NumberFormatException, which the catch below does not handle.
            long qtd = Long.parseLong(registros.next().getCampo(0).getValor());
            if (qtd == 0 && num > 0) {
                inconsistencias.add(this.getInconsistencia(registro0000, campoIdentMf));
            }
            registros.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }
        return inconsistencias;
    }

    @Override
    public String[] getOutrosCamposMsg() {
        // Null here means the message names no extra fields.
        return null;
    }

    @Override
    public Inconsistencia getInconsistencia(Registro registro, Campo campo) {
        String idMsg = MensagensValidador.MSG_OBRIGATORIO_NAO_AUX_155.name();
        // Builds an error, not a warning, through the shared factory singleton. It is attached to
        // the record and field passed in, which validarRegistro supplies as 0000 and IDENT_MF.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    @Override
    public void parametrizar(Map<String, Object> parametros) {
        // Nada a ser parametrizado
    }

}
