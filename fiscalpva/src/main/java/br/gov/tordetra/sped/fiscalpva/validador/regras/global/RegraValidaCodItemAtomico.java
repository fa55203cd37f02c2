/*
 * After all records are read, this code looks for records that fail a fixed check on the atomic
 * item code and turns each one into an error. validarRegistro gets the record DAO from the
 * inherited persistencia, runs the named query, and hands each returned record to
 * getInconsistencia. It closes the iterator afterwards and rethrows persistence failures as
 * unchecked exceptions.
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

/**
 * Runs a fixed query with no parameters and reports every record it returns against the
 * COD_ITEM_ATOMICO field.
 */
@Deprecated
public class RegraValidaCodItemAtomico extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros  {

    /**
     * The result has exactly one inconsistency per record the query yields, in iteration order. An
     * empty result gives an empty list, never null.
     */
    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();

        try {
            // The parameter list stays empty because the query needs no placeholders.
            IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_COD_ITEM_ATOMICO.toString(), parametros);
            for (Registro registro : registrosSemReferencia ) {
                inconsistencias.add(getInconsistencia(registro));
            }
            registrosSemReferencia.fechar();
        } catch(ExcecaoAcessoPersistencia e) {
            // The persistence failure is wrapped unchecked because the overridden signature
            // declares no checked exception, so the caller gets no partial list.
            throw new RuntimeException(e);
        }

        return inconsistencias;
    }

    /**
     * The message takes no extra arguments, so null is passed for the value and no argument list
     * is given.
     */
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_VALIDA_COD_ITEM_ATOMICO.name();
        // The field is found by its fixed name, so each error points at COD_ITEM_ATOMICO of the
        // returned record.
        Campo campo = registro.getCampo("COD_ITEM_ATOMICO");
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);        
    }

    /**
     * No further fields feed the message, so a new empty array is returned on each call.
     */
    @Override
    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = {};
        return outrosCampos;
    }
}
