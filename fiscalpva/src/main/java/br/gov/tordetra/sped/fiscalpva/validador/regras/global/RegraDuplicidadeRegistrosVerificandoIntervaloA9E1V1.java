/*
 * Flags records whose intervals overlap within the same parent and the same grouping-key values,
 * adding an error for both rows of each such pair. The key list from getChave ends with the start
 * and end field names; the names before them become ORDEM SQL fragments, and for non-date bounds
 * the start and end names become CAST fragments. A single DAO search yields rows that are scanned
 * pairwise, each against its predecessor. The bounds are compared as longs or as date
 * milliseconds, according to isData.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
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

public abstract class RegraDuplicidadeRegistrosVerificandoIntervaloA9E1V1
        extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {


    /**
     * Example with keys [CST, VL_INI, VL_FIN] and isData false: previous row CST=10 VL_FIN=500,
     * current row CST=10 VL_INI=450; 450 <= 500, so both get MSG_DUPLICIDADE_NO_REGISTRO. With
     * VL_INI=501 nothing is reported. Fewer than two keys make the index lookups fail.
     */
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        parametros.add(new ParametroCampoValor("REGID",metadadosRegistro.getId()));
        try {
String[] chaves = getChave().toArray(new String[ getChave().size()]);
            String strChaves ="";
            // Display list of all key names, each followed by ", ", used only in the messages.
            for (int i = 0;  i < chaves.length;  i++)
                strChaves = strChaves+chaves[i] + ", ";
            // The second-to-last and last key names are the interval start and end fields.
            String ini = chaves[chaves.length -2];
            String fin = chaves[chaves.length -1];
            if (!isData()){
                ini = getQuery(registroDAO, EnumQueries.REGRA_DUPLICIDADE_REGISTROS_VERIFICANDO_INTERVALO_CAST.toString(), new ParametroCampoValor("INIFIN", ini));
                fin = getQuery(registroDAO, EnumQueries.REGRA_DUPLICIDADE_REGISTROS_VERIFICANDO_INTERVALO_CAST.toString(), new ParametroCampoValor("INIFIN", fin));
            }
            // Stays empty when there are only two keys, so ORDEM is then sent as an empty string.
            StringBuilder ordem = new StringBuilder("");
            if (chaves.length > 2){
                for (int i = 0;  i < chaves.length - 2;  i++)
                    ordem.append(getQuery(registroDAO, EnumQueries.REGRA_DUPLICIDADE_REGISTROS_VERIFICANDO_INTERVALO_CHAVE.toString(), new ParametroCampoValor("CHAVE", chaves[i])));
            }
            parametros.add(new ParametroCampoValor("INI", ini));
            parametros.add(new ParametroCampoValor("FIN", fin));
            parametros.add(new ParametroCampoValor("ORDEM", ordem.toString()));
            // The pairwise scan below is only correct if rows of one group arrive adjacent and
            // sorted by start.
            IIteradorRegistro iterador = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_DUPLICIDADE_REGISTROS_VERIFICANDO_INTERVALO.toString(), parametros);
            Registro atual;
            Registro anterior = null;
            boolean primeiro= true;
            for (Registro atualL : iterador) {
                atual = atualL;
                // The first row has no predecessor, so it only becomes the reference for the next
                // one.
                if (primeiro){
                    anterior = atual;
                    primeiro = false;
                }else{
                    boolean igual = true;
                    // Parent ids are compared with equals called on the current row's parent; a
                    // different parent ends the group without any bound check.
                    if (atual.getIdPai().equals(anterior.getIdPai())){
                        for (int i = 0;  i < chaves.length - 2;  i++) {
                            // The first grouping value that differs as a string ends the
                            // comparison.
                            if (!atual.getCampo(chaves[i]).getValor().equals(anterior.getCampo(chaves[i]).getValor())){
                                igual = false;
                                break;
                            }
                        }
                    }else
                        igual = false;
                    if (igual){
                        String strAtualIni = atual.getCampo(chaves[chaves.length -2]).getValor();
                        String strAnteriorFin = anterior.getCampo(chaves[chaves.length -1]).getValor();
                        // An empty start or end is taken as 0 before the comparison.
                        Long valorAtualIni = 0L;
                        if (!Campo.verificaVazio(strAtualIni))
                            valorAtualIni = Long.valueOf(strAtualIni);
                        Long valorAnteriorFin= 0L;
                        if (!Campo.verificaVazio(strAnteriorFin))
                            valorAnteriorFin = Long.valueOf(strAnteriorFin);
                        // For date bounds, the parsed longs are discarded and both values become
                        // milliseconds, so dates compare chronologically.
                        if (isData()){
                            valorAtualIni = UtilData.dataEmMilissegundos(strAtualIni);
                            valorAnteriorFin = UtilData.dataEmMilissegundos(strAnteriorFin);
                        }
                        // Equal values count as an overlap: an end of 500 followed by a start of
                        // 500 is reported.
                        if (valorAtualIni <= valorAnteriorFin){
                            inconsistencias.add(getInconsistencia(atual, strChaves));
                            inconsistencias.add(getInconsistencia(anterior, strChaves));
                        }
                    }
                    // The predecessor moves on after every comparison, whether or not the group
                    // matched.
                    anterior = atual;
                }
            }
            iterador.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // Persistence errors are rethrown unchecked, so no partial list is returned.
            throw new RuntimeException(e);
        }
        return inconsistencias;
    }

    protected abstract List<String> getChave();

    protected abstract boolean isData();

    protected String getQuery(IRegistroDAO registroDAO, String idQuery, ParametroCampoValor parametro){
        List<ParametroCampoValor> parametrosQuery = new ArrayList<ParametroCampoValor>();
        parametrosQuery.add(parametro);
        return registroDAO.getSql(idQuery, parametrosQuery);

    }

    /**
     * Retorna o objeto que representa a inconsistencia do registro em questao.
     */
    public Inconsistencia getInconsistencia(Registro registro, String chaves) {
        String idMsg = MensagensValidador.MSG_DUPLICIDADE_NO_REGISTRO.name();
        // lastIndexOf(',') cuts at the final comma, so "CST, VL_INI, VL_FIN, " yields "CST,
        // VL_INI, VL_FIN" as the single message argument.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, null, null,
                Arrays.asList(chaves.substring(0, chaves.lastIndexOf(',')))
                );
    }

    /**
     * Returns a fresh empty array, naming no extra fields for the message.
     */
    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = {} ;
        return outrosCampos;
    }

}
