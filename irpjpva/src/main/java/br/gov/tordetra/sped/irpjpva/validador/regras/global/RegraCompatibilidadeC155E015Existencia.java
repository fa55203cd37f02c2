/*
 * Reports a warning for every record the stored query returns, once all records have been read.
 * validarRegistro first asks precondicaoAtendida. It then runs the query named by getQuery. For
 * each hit it writes a 9100 occurrence through Registro9100Builder and adds a warning on field
 * VL_SLD_INI. Subclasses change the check only through these two hooks: V2 swaps the query and V3
 * adds a precondition.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpj.validador.builder.Registro9100Builder;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.ValidadorAbstratoEcf;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;

import java.util.ArrayList;
import java.util.List;

public class RegraCompatibilidadeC155E015Existencia extends ValidadorAbstratoEcf implements IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Returns an empty list when the precondition is false or the query finds nothing. A
     * persistence failure is printed, and the warnings gathered before it are returned.
     */
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        try {
            if (precondicaoAtendida()) {
                // No parameters are passed, so the query text alone selects the records to report.
                IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), null);
                for (Registro registro : registros) {
                    String idMsg = MensagensValidador.MSG_COMPATIBILIDADE_C155_E015_EXISTENCIA.name();
                    Campo campo = registro.getCampo("VL_SLD_INI");
                    Registro9100Builder builder = new Registro9100Builder(descritor,registro);
                    // Each hit is both stored as a 9100 occurrence and returned as a warning, and
                    // both use the same message id.
                    builder.addCampo(campo).addMensagemRegra(idMsg, null).addNomeRegra("REGRA_COMPATIBILIDADE_C155_E015_EXISTENCIA").build(sessao, controleOcorrencia);
                    inconsistencias.add(FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null));
                }
                registros.fechar();
            }
        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
        }
        return inconsistencias;
    }

    /**
     * Hook for subclasses; here the check runs unconditionally.
     */
    protected boolean precondicaoAtendida() throws ExcecaoAcessoPersistencia {
        return true;
    }

    protected String getQuery() {
        return EnumQueries.REGRA_COMPATIBILIDADE_C155_E015_EXISTENCIA.toString();
    }


}
