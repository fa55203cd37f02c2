/*
 * Reports every record that the REGRA_INFORMAR_0221 stored query returns for the given record
 * metadata, one error per record. validarRegistro gets the registro DAO from the inherited
 * persistencia field, runs the query, walks the result iterator and passes each record to
 * getInconsistencia. getInconsistencia builds the error on the COD_ITEM_ATOMICO field with the
 * MSG_INFORMAR_0221 message id.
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

public class RegraInformar0221 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        // The query runs with an empty parameter list, so only the metadata and the stored query
        // decide which records come back.
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        try {
            IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_INFORMAR_0221.toString(), parametros);
            for (Registro registro : registrosSemReferencia) {
                // Each record yields exactly one inconsistency, added in the order the iterator
                // returns them.
                inconsistencias.add(getInconsistencia(registro));
            }
            // Closes the iterator after every returned record has been turned into an
            // inconsistency.
            registrosSemReferencia.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // A persistence failure is printed rather than rethrown, so the caller gets the list
            // built so far, which is empty if the query itself failed.
            e.printStackTrace();
        }
        return inconsistencias;
    }

    /**
     * Cria uma inconsistência com os dados do registro e seu campo atomizado
     * 
     * @param registro - Registro inconsistente
     * @return Uma inconsistencia
     */
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_INFORMAR_0221.name();
        // The error points at COD_ITEM_ATOMICO, and null is passed as the last factory argument.
        Campo campo = registro.getCampo("COD_ITEM_ATOMICO");
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    public String[] getOutrosCamposMsg() {
        // A new empty array is returned on each call, so no extra field names are added to the
        // message.
        String outrosCampos[] = new String[0];
        return outrosCampos;
    }
}
