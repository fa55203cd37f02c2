/*
 * Flags each record returned by the shared REGRA_OBRIGATORIO_COD_CLASS query, raising one error on
 * its COD_CLASS field. Subclasses supply only the parent record type. validarRegistro binds that
 * type as REGPAI and the validated type's id as REGFILHO, runs the query, turns each record into
 * an error and closes the iterator. One query text therefore serves every parent-child pair.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraObrigatorioCodClassAbstrata
        extends
            ValidadorAbstrato
        implements
            IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Name of the field each error is anchored on.
     */
    private String campoCorrespondente = "COD_CLASS";

    /**
     * Parent record type bound as REGPAI, for example "C500" in RegraObrigatorioCodClassC510.
     */
    public abstract String getRegistroPai();

    public List<Inconsistencia> validarRegistro(
            MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<>();
        List<ParametroCampoValor> parametros = new ArrayList<>();
        IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
        // Example: for RegraObrigatorioCodClassC610 the query receives REGPAI=C600 and REGFILHO
        // equal to the id of metadadosRegistro.
        parametros.add(new ParametroCampoValor("REGPAI", getRegistroPai()));
        parametros
                .add(new ParametroCampoValor("REGFILHO", metadadosRegistro.getId()));
        try {
            IIteradorRegistro registrosSemReferencia = registroDAO
                    .executarPesquisa(metadadosRegistro,
                            EnumQueries.REGRA_OBRIGATORIO_COD_CLASS.toString(), parametros);
            for (Registro registro : registrosSemReferencia) {
                inconsistencias.add(this.getInconsistencia(registro));
            }
            registrosSemReferencia.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
        }
        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_OBRIGATORIO_COD_CLASS.name();
        // Only the anchoring field varies per record; no extra message arguments are passed.
        Campo campo = registro.getCampo(campoCorrespondente);
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
                campo, null);
    }
    
    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[]{};
        return outrosCampos;
    }
}
