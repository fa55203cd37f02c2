/*
 * Reports item codes found by one shared database query that runs once all records have been read.
 * validarRegistro packs the register id from the metadata and five subclass strings into six named
 * parameters. It then runs the query REGRA_VALIDA_COD_ITEM_ABSTRATA and turns each returned record
 * into an error through getInconsistencia. Subclasses hold no state and only return constant
 * strings, so the same query serves every item-code rule built on this class.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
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
import java.util.Arrays;
import java.util.List;

public abstract class RegraValidaCodItemAbstrata extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Message id for every error; it is read for each reported record and is not sent to the
     * query.
     */
    public abstract String getIdMsgAplicada();
    /**
     * Field of the validated register that holds the code; it is sent as a query parameter and is
     * also the field each error points at.
     */
    public abstract String getCampoRegistroAplicado();
    public abstract String getCampoRegAplicadoFonte();
    public abstract String getRegFonte();
    public abstract String getCampoComparacao();
    /**
     * Comma-separated list of accepted values, sent to the query as one string and shown as the
     * only message argument.
     */
    public abstract String getParametrosConjunto();

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
                
        // REGAPLICADO comes from the metadata, so one rule instance checks whichever register it
        // is attached to.
        parametros.add(new ParametroCampoValor("REGAPLICADO",metadadosRegistro.getId()));
        parametros.add(new ParametroCampoValor("CAMPOREGAPLICADO",getCampoRegistroAplicado()));
        parametros.add(new ParametroCampoValor("CAMPOREGAPLICADOFONTE",getCampoRegAplicadoFonte()));
        parametros.add(new ParametroCampoValor("REGFONTE",getRegFonte()));
        parametros.add(new ParametroCampoValor("CAMPOCOMPARACAO",getCampoComparacao()));
        parametros.add(new ParametroCampoValor("PARAMETROSCONJUNTO",getParametrosConjunto()));
        
        String idPesquisa = EnumQueries.REGRA_VALIDA_COD_ITEM_ABSTRATA.toString();
        
        try {
            // Each returned record is one violation, and an empty result yields an empty list.
            IIteradorRegistro iterador = registroDAO.executarPesquisa(metadadosRegistro,idPesquisa,parametros);
            for (Registro r : iterador) {
                inconsistencias.add(getInconsistencia(r));
            }
            // Closed only after the loop has read all records.
            iterador.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // Persistence failures become unchecked, so the caller never receives a partial list.
            throw new IllegalStateException(e);
        }
        
        return inconsistencias;
    }

    /**
     * Points the error at the field named by getCampoRegistroAplicado and passes the accepted set,
     * e.g. "00,01,02,03,04,05,10", as a single argument.
     */
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = getIdMsgAplicada();
        Campo campo = registro.getCampo(getCampoRegistroAplicado());
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, Arrays.asList(new String[]{ getParametrosConjunto() }));        
    }

    @Override
    public String[] getOutrosCamposMsg() {
        // No extra fields are added to the message.
        String[] outrosCampos = {};
        return outrosCampos;
    }

}
