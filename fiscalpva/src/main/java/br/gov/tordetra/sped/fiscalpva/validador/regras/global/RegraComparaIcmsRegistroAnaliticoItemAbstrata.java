/*
 * Base for rules that run once every record has been read. They report each analytical record
 * returned by a stored comparison query. validarRegistro maps the analytical record id to its item
 * record id, builds the named query parameters and runs the query through the persistence DAO. It
 * then turns each returned record into an inconsistency through getInconsistencia. Subclasses
 * supply only the message id and the compared field name, and both are read again for every
 * returned record.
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
import java.util.List;

public abstract class RegraComparaIcmsRegistroAnaliticoItemAbstrata extends ValidadorAbstrato
        implements IValidadorAoTerminarLeituraDeTodosRegistros {
    /**
     * Message id handed to FabricaInconsistencia for every record the query returns.
     */
    public abstract String getMensagemErro();

    /**
     * The same name is sent as the CAMPOCOMPARADO query parameter and later used to fetch the
     * field each inconsistency points at.
     */
    public abstract String getCampoComparado();

    /**
     * Default query id. For C190, validarRegistro replaces it with the C190 variant, even when a
     * subclass overrides this method.
     */
    public String getQuery() {
        return EnumQueries.REGRA_CAMPO_ANALITICO_NO_REGISTRO_ITEM.toString();
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Inconsistencia> validarRegistro(
            MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        // This id drives both the item mapping and the query choice. A null id throws
        // NullPointerException inside getRegistroItem.
        String registroAnalitico = metadadosRegistro.getId();
        parametros.add(new ParametroCampoValor("REGANALITICO",
                registroAnalitico));
        // The item id depends only on the analytical id: C190 gives C170, while an id with no
        // mapping sends a null REGITEM value.
        parametros.add(new ParametroCampoValor("REGITEM",
                getRegistroItem(registroAnalitico)));
        parametros.add(new ParametroCampoValor("CAMPOCOMPARADO",
                getCampoComparado()));
        // The tolerance is taken from the shared comparator enum rather than written here as a
        // literal.
        parametros.add(new ParametroCampoValor("TOLERANCIA",
                EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));
        
        String idPesquisa = getQuery();
        
        // Example: for C590 the default query is kept, while for C190 the C190-specific query runs
        // with the same four parameters.
        if (registroAnalitico.equals("C190")) {
            idPesquisa = EnumQueries.REGRA_CAMPO_ANALITICO_NO_REGISTRO_ITEM_C190.toString();
        }
                
        try {
            // Each record is converted as the iterator yields it. The iterator is closed only
            // after the loop has consumed every row.
            IIteradorRegistro registrosSemReferencia = registroDAO
                    .executarPesquisa(metadadosRegistro, idPesquisa, parametros);
            for (Registro registro : registrosSemReferencia) {
                inconsistencias.add(getInconsistencia(registro));
            }
            registrosSemReferencia.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // Persistence failures are passed on to the caller, so a partial result is never
            // returned as if the file were valid.
            throw new IllegalStateException(e);
        }
        return inconsistencias;
    }

    /**
     * Maps an analytical id to its item id through exact, case-sensitive comparisons. Five ids are
     * mapped; D690 gives D610, but c190 or any other id gives null.
     */
    public String getRegistroItem(String registroAnalitico) {

        if (registroAnalitico.equals("C190")) {

            return "C170";
        }

        if (registroAnalitico.equals("C590")) {

            return "C510";
        }

        if (registroAnalitico.equals("C690")) {

            return "C610";
        }

        if (registroAnalitico.equals("D590")) {

            return "D510";
        }

        if (registroAnalitico.equals("D690")) {

            return "D610";
        }

        return null;
    }

    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = getMensagemErro();

        // The field is looked up by name in the returned record, so that record must carry the
        // compared field.
        Campo campo = registro.getCampo(getCampoComparado());
        // The fourth argument is the value of the record's last field, so the returned record
        // needs at least one field.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
                campo, registro.getCampo(registro.getCampos().size() - 1).getValor());
    }

    /**
     * No extra message fields; an empty array is returned rather than null.
     */
    @Override
    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[0];
        return outrosCampos;
    }
}
