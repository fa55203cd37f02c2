/*
 * Detects overlapping intervals among records of one register type and reports both records of
 * each overlapping pair. validarRegistro takes ordered field names from getChave: the last two
 * name the interval start and end fields, and any earlier ones are grouping keys. It asks the DAO
 * for SQL fragments built from those names, runs one search, and then walks the results, comparing
 * each row only with the row before it. Subclasses supply getChave, and isData, which picks
 * whether the bounds are compared as dates or as plain numbers.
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
import java.util.Objects;

/**
 * Regras de validação de duplicidade de registros verificando o campo do intervalo.
 */
public abstract class RegraDuplicidadeRegistrosVerificandoIntervalo
        extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {


    /**
     * getChave must return at least two names, or the index lookups below fail; with exactly two,
     * only the parent id groups rows. Example: keys [COD, INI, FIN], previous row COD=7 FIN=20,
     * current row COD=7 INI=20 gives 20 <= 20, so both rows are reported; touching bounds count as
     * an overlap.
     */
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        parametros.add(new ParametroCampoValor("REGID",metadadosRegistro.getId()));
        try {
String[] chaves = getChave().toArray(new String[ getChave().size()]);
            // Collects every key name followed by ", ", for example "COD, INI, FIN, ";
            // getInconsistencia later strips the trailing separator.
            String strChaves ="";
            for (int i = 0;  i < chaves.length;  i++)
                strChaves = strChaves+chaves[i] + ", ";
            String ini = chaves[chaves.length -2];
            String fin = chaves[chaves.length -1];
            // For non-date bounds, the bare start and end field names are replaced by the SQL text
            // the DAO builds from the CAST query, with the name passed as INIFIN.
            if (!isData()){
                ini = getQuery(registroDAO, EnumQueries.REGRA_DUPLICIDADE_REGISTROS_VERIFICANDO_INTERVALO_CAST.toString(), new ParametroCampoValor("INIFIN", ini));
                fin = getQuery(registroDAO, EnumQueries.REGRA_DUPLICIDADE_REGISTROS_VERIFICANDO_INTERVALO_CAST.toString(), new ParametroCampoValor("INIFIN", fin));
            }
            StringBuilder ordem = new StringBuilder("");
            // Each grouping key (every name but the last two) adds one CHAVE fragment to ORDEM,
            // concatenated in key order with no separator added here.
            if (chaves.length > 2){
                for (int i = 0;  i < chaves.length - 2;  i++)
                    ordem.append(getQuery(registroDAO, EnumQueries.REGRA_DUPLICIDADE_REGISTROS_VERIFICANDO_INTERVALO_CHAVE.toString(), new ParametroCampoValor("CHAVE", chaves[i])));
            }
            parametros.add(new ParametroCampoValor("INI", ini));
            parametros.add(new ParametroCampoValor("FIN", fin));
            parametros.add(new ParametroCampoValor("ORDEM", ordem.toString()));
            // Overlaps are found only between consecutive rows, so the search must return rows of
            // the same parent and grouping values next to each other, ordered by interval start.
            IIteradorRegistro iterador = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_DUPLICIDADE_REGISTROS_VERIFICANDO_INTERVALO.toString(), parametros);
            Registro atual;
            Registro anterior = null;
            boolean primeiro= true;
            for (Registro atualL : iterador) {
                atual = atualL;
                // The first row only seeds anterior; nothing is checked or reported for it.
                if (primeiro){
                    anterior = atual;
                    primeiro = false;
                }else{
                    boolean igual = true;
                    // Objects.equals makes two null parent ids count as the same group; rows of
                    // different parents are never compared.
                    if (Objects.equals(atual.getIdPai(), anterior.getIdPai())){
                        for (int i = 0;  i < chaves.length - 2;  i++) {
                            // Grouping values are compared as exact strings, so "01" and "1" fall
                            // into different groups.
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
                        // An empty bound counts as 0; for date bounds, the value is replaced below
                        // by the date in milliseconds from UtilData.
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
                        // A start at or before the previous end is an overlap. Both records are
                        // added, so a row that overlaps rows on both sides is reported twice.
                        if (valorAtualIni <= valorAnteriorFin){
                            inconsistencias.add(getInconsistencia(atual, strChaves));
                            inconsistencias.add(getInconsistencia(anterior, strChaves));
                        }
                    }
                    // anterior advances after every compared row, matched or not, so each row is
                    // checked against its immediate predecessor only.
                    anterior = atual;
                }
            }
            iterador.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // Persistence failures surface as an unchecked exception instead of a partial result.
            throw new RuntimeException(e);
        }
        return inconsistencias;
    }

    /**
     * Ordered field names: grouping keys first, then interval start, then interval end.
     */
    protected abstract List<String> getChave();

    /**
     * True makes the bounds compare as milliseconds from UtilData.dataEmMilissegundos instead of
     * as parsed longs.
     */
    protected abstract boolean isData();

    /**
     * Wraps the single parameter in a list and returns the SQL text the DAO builds for the named
     * query.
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
        // Dropping the last two characters removes the trailing ", ", so "COD, INI, FIN, " becomes
        // "COD, INI, FIN", passed as the only message argument with no field marked.
        String idMsg = MensagensValidador.MSG_DUPLICIDADE_NO_REGISTRO.name();
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, null, null,
                Arrays.asList(chaves.substring(0, chaves.length()-2))
                );
    }

    /**
     * A new empty array on each call, naming no extra fields.
     */
    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = {} ;
        return outrosCampos;
    }

}
