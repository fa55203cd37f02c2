/*
 * Turns each row returned by the REGRA_VL_MERC_C170 query into a VL_MERC error with message
 * MSG_VL_MERC_C170. validarRegistro passes the DAO a TOLERANCIA parameter, iterates the result and
 * builds one Inconsistencia per row through getInconsistencia, so the query alone decides which
 * rows are wrong. Unlike the other value rules in this package, the error carries no expected
 * value. Stored records are only read.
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

public class RegraVlMercC170 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Name of the field the error points at, fixed in the constructor.
     */
    private String campoCorrespondente;

    public RegraVlMercC170() {
        campoCorrespondente = "VL_MERC";
    }

    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        // The tolerance comparator symbol is bound to TOLERANCIA for the query to use when it
        // selects rows.
        parametros.add(new ParametroCampoValor("TOLERANCIA", EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));
        try {
            IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VL_MERC_C170.toString(), parametros);
            // Each returned row gives one error, so no rows gives an empty list.
            for (Registro registro : registrosSemReferencia) {
                inconsistencias.add(getInconsistencia(registro));
            }
            registrosSemReferencia.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // Persistence errors are printed and swallowed, so the method still returns the errors
            // gathered before the failure.
            e.printStackTrace();
        }
        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_VL_MERC_C170.name();
        Campo campo = registro.getCampo(campoCorrespondente);
        // Null goes to the factory as the expected value; only the field and the record identify
        // the error.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    /**
     * Returns a new empty array, so no extra fields are added to the message.
     */
    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = {};
        return outrosCampos;
    }

}
