/*
 * Rebuilds the stored records of the justification register named by the given metadata from three
 * queries. The register id picks the pair: "K915" maps to K155/E155, and any other id maps to
 * K355/E355. Every query gets the base parameters from iniciarParametros, two SQL fragments and a
 * rule id; only K915 fills the fragments and the extra condition, and other ids pass empty
 * strings. Rows from all three queries go through one batch-insertion control into temporary
 * files. The old records of the register are deleted only after all three queries finish, and then
 * the files are flushed to the database and removed.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.comum.nucleo.controle.insercaolote.ControleInsercaoLoteRegistrosEspecificados;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorRegistrosFaltantes;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.controles.IControleInsercaoLote;
import br.gov.tordetra.vepxml.validador.controles.IControleOcorrencia;
import br.gov.tordetra.vepxml.validador.controles.impl.ControleOcorrencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraGravarRegistroJustificativa extends ValidadorAbstrato implements IGeradorRegistrosFaltantes {
	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
    	IRegistroDAO registroDAO = persistencia.getRegistroDAO();
    	// Tells the catch blocks whether the old records are already gone. Before that point a
    	// failure is only printed and the stored records stay as they were; after it the failure
    	// is thrown to the caller.
    	boolean registrosRemovidos = false;
    	
        try {

            String regJus = (metadadosRegistro).getId();

            // Occurrence counts build up across all three loops, because the same control is
            // passed to the batch insertion and to every increment.
            IControleOcorrencia controleOcorrencia = new ControleOcorrencia(descritor);

            List<String> listaIdRegistros = new ArrayList<String>();
            listaIdRegistros.add(metadadosRegistro.getId());

            // The batch control is limited to this one register id, so the flush further down
            // writes only this register.
            IControleInsercaoLote controleInsercaoLote = new ControleInsercaoLoteRegistrosEspecificados(
                    descritor, persistencia, controleOcorrencia, listaIdRegistros);

            // The counter is shared by the three queries, so ids never restart. For example, if
            // the first query returns 3 rows and the second returns 2, the second query's rows get
            // ids 4 and 5.
            long id = 0;

            // The temporary files have to exist before any insereRegistroEmArquivoTemporario call.
            controleInsercaoLote.criarArquivosTemporarios();

            List<ParametroCampoValor> parametros = iniciarParametros(regJus);

            String iniDebCredEsp = "";
            String iniDebCredPre = "";
            
            // The first query pairs a non-null ESP fragment with a null PRE fragment. For any
            // register other than K915, both parameters stay empty strings.
            if (regJus.equals("K915")) {
            	iniDebCredEsp = registroDAO.getSql("INI_DEB_CRED_ESP_NAO_NULL", new ArrayList<ParametroCampoValor>());
            	iniDebCredPre = registroDAO.getSql("INI_DEB_CRED_PRE_NULL", new ArrayList<ParametroCampoValor>());
            }
            
            parametros.add(new ParametroCampoValor("INI_DEB_CRED_ESP", iniDebCredEsp));
            parametros.add(new ParametroCampoValor("INI_DEB_CRED_PRE", iniDebCredPre));

            // This query checks in the E-to-K direction. The two later queries use the K-to-E rule
            // ids.
            String idRegra = regJus.equals("K915") ? "REGRA_COMPATIBILIDADE_E155_K155"
                    : "REGRA_COMPATIBILIDADE_E355_K355";

            
            parametros.add(new ParametroCampoValor("ID_REGRA", idRegra));
            
            
            IIteradorRegistro registros = registroDAO.executarPesquisa(
                    metadadosRegistro, EnumQueries.REGRA_JUSTIFICATIVA_EXISTE_E_NAO_EXISTE_K.name(), parametros);

            for (Registro registro : registros) {
                id++;

                registro.setId(id);
                registro.setIdPai(1l);

                registro.setId(id);

                controleOcorrencia.incrementaOcorrenciaRegistro(registro);

                controleInsercaoLote.insereRegistroEmArquivoTemporario(registro);
            }

            registros.fechar();

            // A fresh list is built for each query, so fragments and the rule id from the previous
            // query are not carried over.
            parametros = iniciarParametros(regJus);
            
           
            
            iniDebCredEsp = "";
            iniDebCredPre = "";
            
            // This is the reverse of the first query: the ESP fragment is null and the PRE
            // fragment is non-null.
            if (regJus.equals("K915")) {
            	iniDebCredEsp = registroDAO.getSql("INI_DEB_CRED_ESP_NULL", new ArrayList<ParametroCampoValor>());
            	iniDebCredPre = registroDAO.getSql("INI_DEB_CRED_PRE_NAO_NULL", new ArrayList<ParametroCampoValor>());
            }
            
            parametros.add(new ParametroCampoValor("INI_DEB_CRED_ESP", iniDebCredEsp));
            parametros.add(new ParametroCampoValor("INI_DEB_CRED_PRE", iniDebCredPre));
            
            idRegra = regJus.equals("K915") ? "REGRA_COMPATIBILIDADE_K155_E155"
                    : "REGRA_COMPATIBILIDADE_K355_E355";

            parametros.add(new ParametroCampoValor("ID_REGRA", idRegra));
            
            String condicaoAdicional = "";
            
            if (regJus.equals("K915")) {
            	// The fragment is rendered from the current list, which already holds ID_REGRA and
            	// the INI_DEB_CRED parameters. It must therefore be built after they are added.
            	condicaoAdicional = persistencia.getRegistroDAO().getSql(EnumQueries.CONDICAO_ADICIONAL_K155.name(), parametros);
            }
            
            parametros.add(new ParametroCampoValor("CONDICAO_ADICIONAL_K155", condicaoAdicional));
            
            
            // The query name comes from an overridable method, so a subclass can swap only this
            // second query.
            registros = registroDAO.executarPesquisa(
                    metadadosRegistro, getQueryExisteKNaoExisteE(), parametros);

            for (Registro registro : registros) {
                id++;

                registro.setId(id);
                registro.setIdPai(1l);

                registro.setId(id);

                controleOcorrencia.incrementaOcorrenciaRegistro(registro);

                controleInsercaoLote.insereRegistroEmArquivoTemporario(registro);
            }

            registros.fechar();

            
            parametros = iniciarParametros(regJus);
           
            // The tolerance is passed as the text "0.12". In this query both INI_DEB_CRED
            // fragments are the non-null variants.
            parametros.add(new ParametroCampoValor("TOLERANCIA", "0.12"));
            
            iniDebCredEsp = "";
            iniDebCredPre = "";
            
            if (regJus.equals("K915")) {
            	iniDebCredEsp = registroDAO.getSql("INI_DEB_CRED_ESP_NAO_NULL", new ArrayList<ParametroCampoValor>());
            	iniDebCredPre = registroDAO.getSql("INI_DEB_CRED_PRE_NAO_NULL", new ArrayList<ParametroCampoValor>());
            }
            
            parametros.add(new ParametroCampoValor("INI_DEB_CRED_ESP", iniDebCredEsp));
            parametros.add(new ParametroCampoValor("INI_DEB_CRED_PRE", iniDebCredPre));
            
            idRegra = regJus.equals("K915") ? "REGRA_COMPATIBILIDADE_K155_E155"
                    : "REGRA_COMPATIBILIDADE_K355_E355";

            parametros.add(new ParametroCampoValor("ID_REGRA", idRegra));
           
            condicaoAdicional = "";
            if (regJus.equals("K915")) {
            
            	// This fragment is rendered with TOLERANCIA and ID_REGRA already in the list.
            	condicaoAdicional = persistencia.getRegistroDAO().getSql(EnumQueries.CONDICAO_ADICIONAL_JUSTIFICATIVA.name(), parametros);
            }
            
            parametros.add(new ParametroCampoValor("CONDICAO_ADICIONAL", condicaoAdicional));
            
            registros = registroDAO.executarPesquisa(metadadosRegistro,
                    EnumQueries.REGRA_JUSTIFICATIVA_DIFERENTE_K_E.name(), parametros);

            for (Registro registro : registros) {
                id++;

                registro.setId(id);
                registro.setIdPai(1l);

                registro.setId(id);

                controleOcorrencia.incrementaOcorrenciaRegistro(registro);

                controleInsercaoLote.insereRegistroEmArquivoTemporario(registro);
            }

            registros.fechar();

            // Deletion happens only after all three result sets are read into temporary files. A
            // query failure therefore leaves the old records in place.
            registroDAO.removerTodos(metadadosRegistro);
            registrosRemovidos = true;

            // The flush replaces the deleted records with the new ones, and only then are the
            // temporary files removed.
            controleInsercaoLote.realizaFlushArquivosTemporariosParaBanco();

            controleInsercaoLote.removeArquivosTemporarios();

        } catch (ExcecaoManipulacaoArquivo e) {
            // Errors are printed; once existing records were removed they are also passed to the
            // caller. Temporary files are not removed on this path.
            e.printStackTrace();
            if (registrosRemovidos) {
                throw new RuntimeException(e);
            }
        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
            if (registrosRemovidos) {
                // A persistence failure is thrown unchanged, but only once the old records have
                // been deleted.
                throw e;
            }
        }
    }

    /**
     * Hook for the second query's name; a subclass overrides it to run a different named query.
     */
    protected String getQueryExisteKNaoExisteE() {
        return EnumQueries.REGRA_JUSTIFICATIVA_EXISTE_K_NAO_EXISTE_E.name();
    }

    /**
     * Builds REG_JUS, REG_K and REG_E. For example, "K915" gives K155/E155, and any other id, such
     * as K935, gives K355/E355.
     */
    private List<ParametroCampoValor> iniciarParametros(String regJus) {
        ArrayList<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

        parametros.add(new ParametroCampoValor("REG_JUS", regJus));

        String regK = regJus.equals("K915") ? "K155" : "K355";

        parametros.add(new ParametroCampoValor("REG_K", regK));

        String regE = regJus.equals("K915") ? "E155" : "E355";

        parametros.add(new ParametroCampoValor("REG_E", regE));

        return parametros;
    }
}
