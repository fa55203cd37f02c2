/*
 * Finds records whose intervals overlap within the same parent and grouping-key values, while
 * leaving out rows whose exception field holds a given value. getChave gives grouping keys
 * followed by the start and end field names, which are turned into SQL fragments for one DAO
 * search. The rows are then scanned in order, each kept row compared with the last kept row.
 * Subclasses also choose date or numeric bounds through isData, the exception field and value
 * through getNomeValorCampoExcecao, and the message id through getIdMensagem.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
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

/**
 * Regras de validação de duplicidade de registros verificando o campo do intervalo, ignorando os registros cujo campo de exceção tenha o valor indicado.
 */
public abstract class RegraDuplicidadeRegistrosVerificandoIntervalo_ComCampoExcecao
        extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {


    /**
     * getChave needs at least two names and getNomeValorCampoExcecao at least two entries.
     * Example: keys [COD, INI, FIN], exception [IND, 1], rows A(COD=3 FIN=10), B(IND=1), C(COD=3
     * INI=8). B is skipped, A and C are compared, 8 <= 10, and A and C are both reported.
     */
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        parametros.add(new ParametroCampoValor("REGID",metadadosRegistro.getId()));
        try {
String[] chaves = getChave().toArray(new String[ getChave().size()]);
            // Builds "name, " for every key; getInconsistencia removes the final separator.
            String strChaves ="";
            for (int i = 0;  i < chaves.length;  i++)
                strChaves = strChaves+chaves[i] + ", ";
            String ini = chaves[chaves.length -2];
            String fin = chaves[chaves.length -1];
            // Numeric bounds are passed as the SQL text the CAST query yields for each field name;
            // date bounds keep the bare names.
            if (!isData()){
                ini = getQuery(registroDAO, EnumQueries.REGRA_DUPLICIDADE_REGISTROS_VERIFICANDO_INTERVALO_CAST.toString(), new ParametroCampoValor("INIFIN", ini));
                fin = getQuery(registroDAO, EnumQueries.REGRA_DUPLICIDADE_REGISTROS_VERIFICANDO_INTERVALO_CAST.toString(), new ParametroCampoValor("INIFIN", fin));
            }
            StringBuilder ordem = new StringBuilder("");
            // Every grouping key before the start and end contributes one CHAVE fragment to ORDEM,
            // in key order.
            if (chaves.length > 2){
                for (int i = 0;  i < chaves.length - 2;  i++)
                    ordem.append(getQuery(registroDAO, EnumQueries.REGRA_DUPLICIDADE_REGISTROS_VERIFICANDO_INTERVALO_CHAVE.toString(), new ParametroCampoValor("CHAVE", chaves[i])));
            }
            parametros.add(new ParametroCampoValor("INI", ini));
            parametros.add(new ParametroCampoValor("FIN", fin));
            parametros.add(new ParametroCampoValor("ORDEM", ordem.toString()));
            // Comparing only neighbours requires the search to return the rows of one group
            // adjacent and ordered by start.
            IIteradorRegistro iterador = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_DUPLICIDADE_REGISTROS_VERIFICANDO_INTERVALO.toString(), parametros);
            Registro atual;
            Registro anterior = null;
            boolean primeiro= true;
            for (Registro atualL : iterador) {
                atual = atualL;
                // Read again for every row: index 0 is the field name and index 1 is the value
                // that excludes the row.
                String nomeCampoExcecao = getNomeValorCampoExcecao().get(0);
                String valorCampoExcecao  = getNomeValorCampoExcecao().get(1);
                // The value check uses exact string equality. A skipped row neither seeds nor
                // replaces anterior, so the rows on either side of it are compared with each
                // other.
                if (atual.getCampo(nomeCampoExcecao).getValor().equals(valorCampoExcecao))
                        continue;
                if (primeiro){
                    anterior = atual;
                    primeiro = false;
                }else{
                    boolean igual = true;
                    // Parent ids are compared by their long values, so equal numbers match even as
                    // distinct objects.
                    if (atual.getIdPai().longValue() == anterior.getIdPai().longValue()){
                        for (int i = 0;  i < chaves.length - 2;  i++) {
                            // A single grouping value differing as a string puts the pair in
                            // different groups.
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
                        // Empty bounds count as 0; when isData is true, both values are replaced
                        // below by milliseconds.
                        Long valorAtualIni = 0L;
                        if (!Campo.verificaVazio(strAtualIni))
                            valorAtualIni = Long.valueOf(strAtualIni);
                        Long valorAnteriorFin= 0L;
                        if (!Campo.verificaVazio(strAnteriorFin))
                            valorAnteriorFin = Long.valueOf(strAnteriorFin);
                        if (isData()){
                            valorAtualIni = UtilData.dataEmMilissegundos(strAtualIni);
                            valorAnteriorFin = UtilData.dataEmMilissegundos(strAnteriorFin);
                        }
                        // A start at or before the previous end flags both rows, so a row
                        // overlapping both neighbours is reported twice.
                        if (valorAtualIni <= valorAnteriorFin){
                            inconsistencias.add(getInconsistencia(atual, strChaves));
                            inconsistencias.add(getInconsistencia(anterior, strChaves));
                        }
                    }
                    // Only kept rows become the predecessor for the next comparison.
                    anterior = atual;
                }
            }
            iterador.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // Persistence failures propagate unchecked, not as a partial list.
            throw new RuntimeException(e);
        }
        return inconsistencias;
    }

    protected abstract List<String> getChave();
    /**
     * Two-element list: exception field name, then the value that causes a row to be skipped.
     */
    protected abstract List<String> getNomeValorCampoExcecao();

    protected abstract boolean isData();

    /**
     * Message id used for every inconsistency this rule reports.
     */
    protected abstract String getIdMensagem();

    /**
     * Sends one parameter to the DAO and returns the SQL text it builds for the given query id.
     */
    protected String getQuery(IRegistroDAO registroDAO, String idQuery, ParametroCampoValor parametro){
        List<ParametroCampoValor> parametrosQuery = new ArrayList<ParametroCampoValor>();
        parametrosQuery.add(parametro);
        return registroDAO.getSql(idQuery, parametrosQuery);

    }

    /**
     * Retorna o objeto que representa a inconsistencia do registro em questao.
     */
    public Inconsistencia getInconsistencia(Registro registro, String chaves) {
        // The message comes from the subclass, unlike the fixed duplicate message; the key list is
        // passed with its trailing ", " removed.
        String idMsg = getIdMensagem();
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, null, null,
                Arrays.asList(chaves.substring(0, chaves.length()-2))
                );
    }

    /**
     * Gives an empty array on each call, so no further fields are named.
     */
    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = {} ;
        return outrosCampos;
    }

}
