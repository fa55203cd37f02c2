/*
 * Runs the REGRA_EXISTE_1110 search with no parameters and turns each returned record into an
 * error with the MSG_EXISTE_1110 message, marking the record's first field. Which records are
 * reported depends entirely on that query.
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

public class RegraExiste1110
        extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros{

    /**
     * Gera uma inconsistencia para cada registro retornado pela consulta REGRA_EXISTE_1110.
     */
    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        try {
            // The parameter list stays empty; the query takes only the register metadata.
            IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_EXISTE_1110.toString(), parametros);
            for (Registro registro : registrosSemReferencia) {
                inconsistencias.add(getInconsistencia(registro));
            }
            // Closed only after the loop finishes; an exception during the search skips this line.
            registrosSemReferencia.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // Persistence errors are only printed, so the method returns the errors gathered so
            // far, which can be an empty list.
            e.printStackTrace();
        }

        return inconsistencias;
    }

    /**
     * Retorna o objeto que representa a inconsistencia do registro em questao.
     */
    public Inconsistencia getInconsistencia(Registro registro){
        String idMsg = MensagensValidador.MSG_EXISTE_1110.name();
        // Field 0 is the one marked as the error location in each reported record.
        Campo campo = registro.getCampo(0);
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    /**
     * A new empty array on every call, naming no other fields.
     */
    public String[] getOutrosCamposMsg() {
        String[] outrosCampos= {};
        return outrosCampos;
    }
}
