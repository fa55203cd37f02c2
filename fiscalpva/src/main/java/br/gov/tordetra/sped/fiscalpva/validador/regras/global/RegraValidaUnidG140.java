/*
 * Reports as errors the records returned by the REGRA_VALIDA_UNID_G140 query, and points each
 * error at the record's UNID field with the extra text "Registro 0220". validarRegistro runs the
 * query with an empty parameter list, so the query text alone decides which rows come back.
 * getInconsistencia then builds the error for each row.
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

public class RegraValidaUnidG140 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros{

    /**
     * Takes no metadata, unlike the conversion rules, so the same query runs whatever record type
     * this validator is attached to.
     */
    protected String getQuery() {
        return EnumQueries.REGRA_VALIDA_UNID_G140.toString();
    }

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        try {
            // Each returned row is converted by getInconsistencia. A persistence failure prints
            // its trace and returns the inconsistencies collected so far.
            IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery() , parametros);
            for(Registro reg: registrosSemReferencia){
                inconsistencias.add(getInconsistencia(reg));
            }
            registrosSemReferencia.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
        }

        return inconsistencias;
    }

    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_REGRA_VALIDA_UNID_G140.name();
        // The error is attached to the UNID field of the returned row, and "Registro 0220" is
        // passed as the factory's extra text argument.
        Campo campo = registro.getCampo("UNID");
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, "Registro 0220");
    }

    @Override
    public String[] getOutrosCamposMsg() {
        // An empty array, not null, signals that there are no additional message fields.
        String[] outrosCampos =  new String[0];
        return outrosCampos;
    }
}
