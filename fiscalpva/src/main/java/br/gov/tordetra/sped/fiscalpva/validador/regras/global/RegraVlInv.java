/*
 * Turns each row returned by the REGRA_VL_INV query into a VL_INV error; the query alone decides
 * which rows are wrong. validarRegistro hands the DAO a TOLERANCIA parameter, walks the resulting
 * iterator and builds one Inconsistencia per row through getInconsistencia. getInconsistencia
 * takes the expected value from the row's last field. Stored records are only read, never changed.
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
 * Regra que verifica o campo VL_INV.
 * O valor esperado é o último campo do registro retornado pela consulta.
 */
public class RegraVlInv extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Name of the field each error is attached to, set once in the constructor.
     */
    private String campoCorrespondente;

    public RegraVlInv() {
        campoCorrespondente = "VL_INV";
    }

    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        // The tolerance comparator symbol is bound to the name TOLERANCIA, so the comparison that
        // picks out rows happens inside the query, not in this class.
        parametros.add(new ParametroCampoValor("TOLERANCIA", EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));
        try {
            // Each row this iterator yields becomes exactly one error, so an empty result gives an
            // empty list.
            IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VL_INV.toString(), parametros);
            for (Registro registro : registrosSemReferencia) {
                inconsistencias.add(getInconsistencia(registro));
            }
            registrosSemReferencia.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // A persistence error is printed and not rethrown, so the caller still receives the
            // errors collected before the failure.
            e.printStackTrace();
        }
        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_VL_INV.name();
        Campo campo = registro.getCampo(campoCorrespondente);
        // The field is found by name, but the expected value is read by position from the last
        // field: with five fields, size minus one gives index 4.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(registro.getCampos().size() - 1).getValor());
    }

    /**
     * Returns a new empty array, so the message gets no extra fields.
     */
    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = {};
        return outrosCampos;
    }

}
