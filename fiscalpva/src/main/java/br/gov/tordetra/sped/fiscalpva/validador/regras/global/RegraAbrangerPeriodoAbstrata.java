/*
 * Template for rules run after all records are read: a stored query selects records of one type,
 * and every record it returns becomes an error. Subclasses supply the message id and an optional
 * complement field name. validarRegistro chooses the query from these, runs it through the
 * registro DAO and turns each result into an inconsistency via getInconsistencia.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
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

public abstract class RegraAbrangerPeriodoAbstrata extends
        ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    protected abstract String getMensagemErro();
    protected abstract String getComplemento();
    
    /**
     * Default query id; subclasses may override it, but it is used only when getComplemento
     * returns null.
     */
    protected String getQuery() {
        return EnumQueries.REGRA_ABRANGER_PERIODO.toString();
    }

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        metadadosRegistro.getMetadadosCampos();
        List<Inconsistencia> inconsistencias = new ArrayList<>();
        List<ParametroCampoValor> parametros = new ArrayList<>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        // The REG parameter restricts the query to the record type being validated, identified by
        // its metadata id.
        parametros.add(new ParametroCampoValor("REG",metadadosRegistro.getId()));
        String idPesquisa = getQuery();
        // A non-null complement replaces whichever query getQuery chose with the complement query
        // and passes the field name as COMPLEMENTO; e.g. the IPI rule sends REG plus
        // COMPLEMENTO=IND_APUR.
        if (getComplemento() != null) {
            idPesquisa = EnumQueries.REGRA_ABRANGER_PERIODO_COMPLEMENTO.toString();
            parametros.add(new ParametroCampoValor("COMPLEMENTO",getComplemento()));
        }

        IIteradorRegistro iterador;
        try {
            iterador = registroDAO.executarPesquisa(metadadosRegistro, idPesquisa, parametros);
            for (Registro r : iterador) {
                inconsistencias.add(getInconsistencia(r));
            }
            iterador.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // Persistence failures are printed and then propagated, so the rule does not return a
            // partial result.
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        return inconsistencias;
    }

    /**
     * The error names no field and no expected value, so it points at the record as a whole.
     */
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = getMensagemErro();
        return FabricaInconsistencia.getSingleton()
                .getErro(idMsg, registro, null, null);
    }

    @Override
    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = {};
        return outrosCampos;
    }

}
