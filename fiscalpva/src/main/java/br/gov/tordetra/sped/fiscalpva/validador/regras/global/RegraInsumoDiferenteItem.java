/*
 * Flags every record returned by the query that getQuery names, producing one error per record on
 * the field held in campoCorrespondente. getQuery and getMensagem are protected hooks, so a
 * subclass can change the stored query and the message id and still reuse validarRegistro and
 * getInconsistencia. Unlike the other rules here, each error also carries the value of the
 * record's field at index 0.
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

public class RegraInsumoDiferenteItem extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Protected and non-final, so a subclass can point the error at another field; it defaults to
     * COD_ITEM_COMP.
     */
    protected String campoCorrespondente = "COD_ITEM_COMP";
    
    /**
     * Hook for the stored query name; by default it is REGRA_INSUMO_DIFERENTE_ITEM.
     */
    protected String getQuery(){
        return EnumQueries.REGRA_INSUMO_DIFERENTE_ITEM.toString();
    }

    /**
     * Hook for the message id; by default it is MSG_INSUMO_DIFERENTE_ITEM.
     */
    protected String getMensagem(){
        return MensagensValidador.MSG_INSUMO_DIFERENTE_ITEM.name();
    }
    
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        try {
            // The query name is read from getQuery on every call, so an override takes effect
            // here. The parameter list stays empty.
            IIteradorRegistro registrosIncosistentes = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
            for (Registro registro : registrosIncosistentes) {
                inconsistencias.add(getInconsistencia(registro));
            }
            registrosIncosistentes.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // On a persistence failure the trace is printed, and the records gathered so far are
            // returned in place of an exception.
            e.printStackTrace();
        }
        return inconsistencias;
    }

    /**
     * Cria uma inconsistência com os dados do registro e seu campo correspondente
     * 
     * @param registro - Registro inconsistente
     * @return Uma inconsistencia
     */
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = getMensagem();
        Campo campo = registro.getCampo(campoCorrespondente);
        // The fourth factory argument is the value of the record's field at index 0, where the
        // other rules in this package pass null.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(0).getValor());
    }

    public String[] getOutrosCamposMsg() {
        // Returns a new empty array each time, so no extra fields are named for the message.
        String outrosCampos[] = new String[0];
        return outrosCampos;
    }
}
