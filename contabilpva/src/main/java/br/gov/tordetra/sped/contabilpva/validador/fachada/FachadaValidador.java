/*
 * Imports an accounting bookkeeping file into its own embedded database and validates it there,
 * delegating the work to the generic validator facade with coordinators loaded from XML resources.
 * Importing creates or reuses a persistence name, gives it to the reader and the entity, then
 * stores the returned inconsistency map in the session under "MapErrosImportacao". Validation
 * reads that map back from the same session and merges it with its own inconsistencies, so import
 * errors count against validity only when an import ran earlier in that session. Both paths turn
 * the map into a ResultadoValidacao in which any ERRO-type inconsistency clears the imported or
 * valid flag. Valid RESUMIDA or BALANCETEMATRIZ bookkeepings also get their I012 auxiliary-book
 * records read back from the database.
 */
package br.gov.tordetra.sped.contabilpva.validador.fachada;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EscrituracaoAuxiliar;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.IEntidadeComPersistenciaPropria;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.contabilpva.validador.coordenador.CoordenadorImportacaoBlocosECD;
import br.gov.tordetra.sped.contabilpva.validador.leitorescrituracao.LeitorArquivoHierarquicoInputStreamContabil;
import br.gov.tordetra.sped.contabilpva.validador.leitorescrituracao.LeitorEscrituracaoDeArquivoHierarquicoContabil;
import br.gov.tordetra.sped.contabilpva.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.ICoordenadorLeitura;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.configuracao.ConfiguracoesCoordenador;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.coordenador.CoordenadorImportacaoBlocos;
import br.gov.tordetra.vepxml.validador.coordenador.CoordenadorImportacaoDefault;
import br.gov.tordetra.vepxml.validador.coordenador.CoordenadorValidacaoDefault;
import br.gov.tordetra.vepxml.validador.entidades.BlocoAImportar;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoMaximoInconsistenciasUltrapassado;
import br.gov.tordetra.vepxml.validador.fachada.FachadaVepModuloValidador;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods; callers share state through the SessaoVep they pass in, not through
 * fields here.
 */
public class FachadaValidador {

    /**
     * Both paths start with "/", so Class.getResourceAsStream resolves them from the classpath
     * root whichever class loads them.
     */
    private static final String COORDENADOR_IMPORTACAO = "/vep/coordenador/coordenador-importacao.xml";
    private static final String COORDENADOR_VALIDACAO = "/vep/coordenador/coordenador-validacao.xml";

	/**
	 * Position of block C's metadata in the descriptor's block list; validarEscrituracaoBlocos
	 * removes the entry at this index and puts it back by checking for id "C".
	 */
	public static final int INDICE_BLOCO_C = 1;
    
    /**
     * Throwing here blocks instantiation even through reflection.
     */
    private FachadaValidador() {
        throw new IllegalStateException("Utility class");
      }    	
    
    /**
     * Binds the entity to the session, loads the import coordinator, creates the persistence and
     * names it on the reader and entity, then runs the generic import and reduces its
     * inconsistencies to a result that also carries the persistence name.
     */
    public static ResultadoValidacao importarArquivo(ILeitorEscrituracao leitorEscrituracao, IEntidadeComPersistenciaPropria bdIndividual, IMostrarProgresso mostrarProgresso, int maximoErros, int maximoAdvertencias, SessaoVep sessao) throws ExcecaoBanco, ExcecaoProcessoCanceladoOuFechado, ExcecaoVEP {

        //faz o bind da entidade do banco na sessao
        sessao.putObjetoNaSessao(bdIndividual);
        ResultadoValidacao resultado = new ResultadoValidacao();
        resultado.setImportado(false);
        
        InputStream configCoordenador = FachadaValidador.class.getResourceAsStream(COORDENADOR_IMPORTACAO);

        ICoordenadorLeitura coordenador = null;
        CoordenadorImportacaoDefault cid;

		String nomePersistencia = null;
		
        //Carrega o coordenandor
        try {
            // Any failure building the coordinator, including reading or parsing the XML stream,
            // is rethrown as a system error from FabricaExcecao.
            cid = new CoordenadorImportacaoDefault(new ConfiguracoesCoordenador(configCoordenador));    
            nomePersistencia = null;

        }
        catch (Exception e) {
            throw FabricaExcecao.getExcecaoErroSistema(e);
        }
        try {
			// The name returned here identifies the new database; a file-handling failure while
			// creating it becomes a system error.
			nomePersistencia = PersistenciaPVA.getSingleton().criarPersistenciaEscrituracao(bdIndividual);
			
	        // The two instanceof checks are independent rather than else-if, so a reader matching
	        // both types gets the name set twice.
	        if(leitorEscrituracao instanceof LeitorArquivoHierarquicoInputStreamContabil) {
	            ((LeitorArquivoHierarquicoInputStreamContabil)leitorEscrituracao).setNomeBanco(nomePersistencia);
	        }
	
	        if(leitorEscrituracao instanceof LeitorEscrituracaoDeArquivoHierarquicoContabil) {
	            ((LeitorEscrituracaoDeArquivoHierarquicoContabil)leitorEscrituracao).setNomeBanco(nomePersistencia);		
	        }   
		} catch (ExcecaoManipulacaoArquivo e1) {
			throw FabricaExcecao.getExcecaoErroSistema(e1);
		}

        // The name is stored on the entity before the persistence configuration is built from that
        // same entity.
        bdIndividual.setNomeBD(nomePersistencia);
        
        ConfiguracaoConexaoPersistencia configsCamadaPersistencia = PersistenciaEntidadeDeArquivoImportado.getConfiguracaoCamadaPersistenciaVep(bdIndividual);


        try {
			{
				Map<String, List<Inconsistencia>> mapErros;
				// The maximum error and warning counts are passed through, so the validator may
				// stop early by throwing ExcecaoMaximoInconsistenciasUltrapassado.
				mapErros = FachadaVepModuloValidador.importarArquivo(leitorEscrituracao, bdIndividual.getDescritor(), cid, nomePersistencia, maximoErros, maximoAdvertencias, configsCamadaPersistencia, mostrarProgresso, sessao);
				// Kept so a later validation in the same session can merge these import
				// inconsistencies through juntarErrosImportacao.
				sessao.putObjetoNaSessao("MapErrosImportacao", mapErros);

				resultado = obtemResultado(mapErros, sessao, true);
				resultado.setNomePersistencia(nomePersistencia);
				return resultado;				
			}
		} catch (ExcecaoMaximoInconsistenciasUltrapassado | ExcecaoRegistroCorrompido erc) {
			throw erc;
        } catch (ExcecaoVEP e) {
            throw FabricaExcecao.getExcecaoErroSistema(e);
        }  
        
    }

    /**
     * Loads the validation coordinator, reads the SQL queries XML path from the connection
     * settings, validates inside the database, merges import inconsistencies and builds the
     * result; the I012 auxiliaries are filled in afterwards.
     */
    public static ResultadoValidacao validarEscrituracao(Escrituracao escrituracao, IMostrarProgresso mostrarProgresso, int maximoErros, int maximoAdvertencias, SessaoVep sessao) throws ExcecaoProcessoCanceladoOuFechado, ExcecaoBanco, ExcecaoVEP {
    	
        ResultadoValidacao resultado = new ResultadoValidacao();
        resultado.setValido(false);
        String nomeBD = escrituracao.getNomeBD();
        CoordenadorValidacaoDefault coordenador = null;

        try {
            coordenador = new CoordenadorValidacaoDefault(new ConfiguracoesCoordenador(FachadaVepModuloValidador.class.getResourceAsStream(COORDENADOR_VALIDACAO)));
        }
        catch (Exception e) {
            throw FabricaExcecao.getExcecaoErroSistema(e);
        }

        ConfiguracaoConexaoPersistencia configsCamadaPersistencia = PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(escrituracao);
        // The value under the database key is expected to be a ConfiguracoesConexao; the cast
        // throws ClassCastException otherwise.
        ConfiguracoesConexao conf = (ConfiguracoesConexao)configsCamadaPersistencia.getConfiguracao(ConfiguracaoConexaoPersistencia.CHAVE_CONFIGURACAO_PERSISTENCIA_BD);
        String arquivoSql = conf.getConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_XML_QUERIES);


        {
        	Map<String, List<Inconsistencia>> mapErros;
        	
			try {
				
				mapErros = FachadaVepModuloValidador.validarEscrituracaoNoBanco(nomeBD, arquivoSql, escrituracao.getDescritor(), coordenador, maximoErros, maximoAdvertencias, configsCamadaPersistencia, mostrarProgresso, sessao, true);
				// Merging happens before obtemResultado, so an ERRO left by the import also makes
				// the validation invalid.
				juntarErrosImportacao(mapErros, sessao);
				resultado = obtemResultado(mapErros, sessao, false);

			} catch (ExcecaoRegistroCorrompido erc) {
				throw erc;
			}
        	catch (ExcecaoMaximoInconsistenciasUltrapassado e) {
        		throw e;
        	}
        	catch (ExcecaoVEP e) {
        		throw FabricaExcecao.getExcecaoErroSistema(e);
        	}
        }
        //salva informacoes de I012 conforme a escrituracao. podem vir ordenadas no banco pelo id_I012
        escrituracao.setEscrituracoesAuxiliares(new ArrayList<>());
        // Auxiliaries are read only for the RESUMIDA and BALANCETEMATRIZ forms and only after a
        // valid result.
        if((escrituracao.getFormaEscrituracao() == EnumFormaEscrituracao.RESUMIDA || escrituracao.getFormaEscrituracao() == EnumFormaEscrituracao.BALANCETEMATRIZ) && resultado.isValido()) {
        	escrituracao.setEscrituracoesAuxiliares(salvaAuxiliaresI012(escrituracao, nomeBD, configsCamadaPersistencia, arquivoSql));
        }
        return resultado;
        
    }    
    
	/**
	 * Same flow as validarEscrituracao, but block C's metadata is taken out of the descriptor for
	 * the duration of the validation, and the persistence configuration comes from
	 * PersistenciaEntidadeDeArquivoImportado.
	 */
	public static ResultadoValidacao validarEscrituracaoBlocos(Escrituracao escrituracao, IMostrarProgresso mostrarProgresso, int maximoErros, int maximoAdvertencias, SessaoVep sessao) throws ExcecaoProcessoCanceladoOuFechado, ExcecaoBanco, ExcecaoVEP {
    	
        ResultadoValidacao resultado = new ResultadoValidacao();
        resultado.setValido(false);
        String nomeBD = escrituracao.getNomeBD();
        CoordenadorValidacaoDefault coordenador = null;

        try {
            coordenador = new CoordenadorValidacaoDefault(new ConfiguracoesCoordenador(FachadaVepModuloValidador.class.getResourceAsStream(COORDENADOR_VALIDACAO)));
        }
        catch (Exception e) {
            throw FabricaExcecao.getExcecaoErroSistema(e);
        }

        ConfiguracaoConexaoPersistencia configsCamadaPersistencia = PersistenciaEntidadeDeArquivoImportado.getConfiguracaoCamadaPersistenciaVep(escrituracao);
        ConfiguracoesConexao conf = (ConfiguracoesConexao)configsCamadaPersistencia.getConfiguracao(ConfiguracaoConexaoPersistencia.CHAVE_CONFIGURACAO_PERSISTENCIA_BD);
        String arquivoSql = conf.getConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_XML_QUERIES);

        //retira temporariamente o bloco C do descritor, guardando-o na sessao
        DescritorEscrituracao descritor = escrituracao.getDescritor();
        // Requires at least two blocks in the list, or get throws IndexOutOfBoundsException.
        MetadadosBloco mbc = descritor.getListaMetadadosBloco().get(INDICE_BLOCO_C);
        sessao.putObjetoNaSessao("METADADOS_BLOCO_C",mbc);
        
        // This mutates the entity's own descriptor, so the block that followed C shifts into index
        // 1 until the finally block restores it.
        descritor.getListaMetadadosBloco().remove(INDICE_BLOCO_C);

        {
        	Map<String, List<Inconsistencia>> mapErros;
        	
			try {
				
				mapErros = FachadaVepModuloValidador.validarEscrituracaoNoBanco(nomeBD, arquivoSql, escrituracao.getDescritor(), coordenador, maximoErros, maximoAdvertencias, configsCamadaPersistencia, mostrarProgresso, sessao, true);
				juntarErrosImportacao(mapErros, sessao);
				resultado = obtemResultado(mapErros, sessao, false);

			} catch (ExcecaoRegistroCorrompido erc) {
				throw erc;
			}
        	catch (ExcecaoMaximoInconsistenciasUltrapassado e) {
        		throw e;
        	}

        	catch (ExcecaoVEP e) {
        		throw FabricaExcecao.getExcecaoErroSistema(e);
        	} finally {
        		//devolve o bloco C ao descritor
        		if(!descritor.getListaMetadadosBloco().get(INDICE_BLOCO_C).getId().equals("C")) {
        			descritor.getListaMetadadosBloco().add(INDICE_BLOCO_C, mbc);
        		}
        	}
        }
        //salva informacoes de I012 conforme a escrituracao. podem vir ordenadas no banco pelo id_I012
        escrituracao.setEscrituracoesAuxiliares(new ArrayList<>());
        if((escrituracao.getFormaEscrituracao() == EnumFormaEscrituracao.RESUMIDA || escrituracao.getFormaEscrituracao() == EnumFormaEscrituracao.BALANCETEMATRIZ) && resultado.isValido()) {
        	escrituracao.setEscrituracoesAuxiliares(salvaAuxiliaresI012(escrituracao, nomeBD, configsCamadaPersistencia, arquivoSql));
        }
        return resultado;
        
    }    
    
    /**
     * Opens the persistence, selects every I012 record and maps its id and the COD_HASH_AUX,
     * NAT_LIVRO and NUM_ORD fields into a new auxiliary marked not valid, in the order the
     * iterator returns them.
     */
    private static List<EscrituracaoAuxiliar> salvaAuxiliaresI012(Escrituracao escrituracao, String nomeBD, ConfiguracaoConexaoPersistencia configsCamadaPersistencia, String arquivoSql) throws ExcecaoBanco {
    	List<EscrituracaoAuxiliar> auxiliares = new ArrayList<>();

		DescritorEscrituracao descritor = escrituracao.getDescritor();
		IPersistencia persistencia = null; 
		try {
			// The persistence manager is chosen from the descriptor; access failures from here to
			// the loop end become ExcecaoBanco.
			persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(descritor).abrirPersistencia(nomeBD, descritor, arquivoSql, configsCamadaPersistencia);
			IRegistroDAO registroDao = persistencia.getRegistroDAO();
			IIteradorRegistro registros = registroDao.selecionarTodos(descritor.getMetadadosRegistro("I012"));
			for(Registro registro : registros) {
				EscrituracaoAuxiliar escAux = new EscrituracaoAuxiliar();
				escAux.setIdI012(registro.getId());
				escAux.setCodHashAux(registro.getCampo("COD_HASH_AUX").getValor());
				escAux.setNatureza(registro.getCampo("NAT_LIVRO").getValor());
				escAux.setNumero(registro.getCampo("NUM_ORD").getValor());
				// Each auxiliary starts invalid here; this method never sets it valid.
				escAux.setIsValido(false);
				auxiliares.add(escAux);
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e1) {
			throw new ExcecaoBanco(e1);
		} finally {
			// A failure closing the persistence goes to the exception handler instead of being
			// thrown, so it cannot replace the list or an exception already in flight.
			try {
				if(persistencia != null) {
					persistencia.fecharPersistencia(); 
				}
			} catch (ExcecaoAcessoPersistencia e) {
				(TratadorExcecao.getSingleton()).tratarExcecao(e);
			}
		}
		return auxiliares;
    }

    /**
     * The flag starts true and the first ERRO found in any list sets it false and leaves both
     * loops through the labelled break; other inconsistency types never change it. For example,
     * {"I050": [warning], "I200": [ERRO]} gives imported false with the map attached.
     */
    private static ResultadoValidacao obtemResultado(Map<String, List<Inconsistencia>> mapErros, SessaoVep sessao, boolean isImportacao) {

        Collection<List<Inconsistencia>> inconsistencias = mapErros.values();
        ResultadoValidacao resultado = new ResultadoValidacao();
        // Import results set only the imported flag and validation results only the valid flag.
        if (isImportacao)
        	resultado.setImportado(true);
        else
        	resultado.setValido(true);

        externo:
        for (List<Inconsistencia> list : inconsistencias) {
            for (Inconsistencia inconsistencia : list) {
                if (inconsistencia.getTipo() == EnumTipoInconsistencia.ERRO) {
                	if (isImportacao) {
                		resultado.setImportado(false);
                		// The map is attached only for a failed import; a failed validation
                		// returns just the flag.
                		resultado.setMapErros(mapErros);
                	}
                    else 
                    	resultado.setValido(false);
                    break externo;
                }
            }
        }

        resultado.setSessao(sessao);
        return resultado;
    }
    
    /**
     * Any ERRO first marks the import failed, but the flag goes back to true when no ERRO is on a
     * register name starting with "I" and none is on "0000" other than "MSG_BLOCO_NAO_IMPORTADO".
     * An ERRO only on "C100" therefore gives imported true, one on "I150" gives false.
     */
    private static ResultadoValidacao obtemResultadoBlocos(Map<String, List<Inconsistencia>> mapErros, SessaoVep sessao) {

        Collection<List<Inconsistencia>> inconsistencias = mapErros.values();
        ResultadoValidacao resultado = new ResultadoValidacao();
        resultado.setImportado(true);
        int qtdInconsistenciasI = 0;
        boolean hasReg0000 = false;
        
        for (List<Inconsistencia> list : inconsistencias) {
            for (Inconsistencia inconsistencia : list) {
            	if (inconsistencia.getTipo() == EnumTipoInconsistencia.ERRO) {
            		resultado.setImportado(false);
            		resultado.setMapErros(mapErros);
            		
            		// The null check guards startsWith; the "0000" comparison is null-safe because
            		// equals is called on the literal.
            		if (inconsistencia.getNomeRegistro() != null && inconsistencia.getNomeRegistro().startsWith("I")) {
            			qtdInconsistenciasI++;
            		}else if ("0000".equals(inconsistencia.getNomeRegistro())&&
            				!"MSG_BLOCO_NAO_IMPORTADO".equals(inconsistencia.getIdentificador())) {
            			hasReg0000 = true;
            		}
            	}
            }
        }
        // When this holds, the map is attached even if it holds no errors at all.
        if (qtdInconsistenciasI == 0&&!hasReg0000) {
        	resultado.setImportado(true);
        	resultado.setMapErros(mapErros);
        }

        resultado.setSessao(sessao);
        return resultado;
    }

	/**
	 * Compiles only because Escrituracao is an IEntidadeComPersistenciaPropria; it simply
	 * delegates to importarArquivo.
	 */
	public static ResultadoValidacao importarEscrituracao(LeitorArquivoHierarquicoInputStreamContabil leitorEscrituracao, Escrituracao escrituracao, IMostrarProgresso mostrarProgresso, int maximoErros, int maximoAdvertencias, SessaoVep sessao) throws ExcecaoBanco, ExcecaoProcessoCanceladoOuFechado, ExcecaoVEP {
		return FachadaValidador.importarArquivo(leitorEscrituracao, escrituracao, mostrarProgresso, maximoErros, maximoAdvertencias, sessao);
	}

	/**
	 * Imports just the listed blocks through the ECD block coordinator, reusing nomePersistencia
	 * when given so several calls can fill one database, and creating a new one when it is null.
	 */
	public static ResultadoValidacao importarArquivoPorBlocos(List<BlocoAImportar> blocosAImportar, ILeitorEscrituracao leitorEscrituracao, IEntidadeComPersistenciaPropria bdIndividual, IMostrarProgresso mostrarProgresso, int maximoErros, int maximoAdvertencias, SessaoVep sessao,String nomePersistencia) throws Exception {

		ResultadoValidacao resultado = new ResultadoValidacao();
		resultado.setImportado(false);

		try {
			CoordenadorImportacaoBlocos coordenador = new CoordenadorImportacaoBlocosECD(new ConfiguracoesCoordenador(FachadaValidador.class.getResourceAsStream(COORDENADOR_IMPORTACAO)), blocosAImportar);

			//cria a persistencia apenas se ainda nao houver uma
			if (nomePersistencia == null) {
				// Creating only on null lets later block imports add to the database made by an
				// earlier call.
				nomePersistencia = PersistenciaPVA.getSingleton().criarPersistenciaEscrituracao(bdIndividual);
			}

			if(leitorEscrituracao instanceof LeitorArquivoHierarquicoInputStreamContabil) {
				((LeitorArquivoHierarquicoInputStreamContabil)leitorEscrituracao).setNomeBanco(nomePersistencia);
			}

			if(leitorEscrituracao instanceof LeitorEscrituracaoDeArquivoHierarquicoContabil) {
				((LeitorEscrituracaoDeArquivoHierarquicoContabil)leitorEscrituracao).setNomeBanco(nomePersistencia);
			}

			bdIndividual.setNomeBD(nomePersistencia);

			ConfiguracaoConexaoPersistencia configsCamadaPersistencia = PersistenciaEntidadeDeArquivoImportado.getConfiguracaoCamadaPersistenciaVep(bdIndividual);

			Map<String, List<Inconsistencia>> mapErros;
			// The entity must carry the name set just above before its configuration is built on
			// the line before this call.
			mapErros = FachadaVepModuloValidador.importarArquivo(leitorEscrituracao, bdIndividual.getDescritor(), coordenador, nomePersistencia, maximoErros, maximoAdvertencias, configsCamadaPersistencia, mostrarProgresso, sessao);
			sessao.putObjetoNaSessao("MapErrosImportacao", mapErros);

			resultado = obtemResultadoBlocos(mapErros, sessao);
			resultado.setNomePersistencia(nomePersistencia);
			return resultado;
		} catch (ExcecaoMaximoInconsistenciasUltrapassado|ExcecaoRegistroCorrompido|ExcecaoProcessoCanceladoOuFechado erc) {
			throw erc;
		} catch (Exception e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
	}

	/**
	 * Junta as inconsistencias de importacao guardadas na sessao ("MapErrosImportacao"), se houver, as da validacao:
	 * um registro presente nos dois mapas fica com a lista da validacao seguida da lista da importacao.
	 */
	@SuppressWarnings("unchecked")
	private static void juntarErrosImportacao(Map<String, List<Inconsistencia>> mapErros, SessaoVep sessao) {
		// Returns nothing to merge when no import stored a map in this session.
		Map<String, List<Inconsistencia>> mapErrosImportacao = (Map<String, List<Inconsistencia>>)sessao.getObjetoNaSessao("MapErrosImportacao");
		if (mapErrosImportacao != null) {
			for (Map.Entry<String, List<Inconsistencia>> entrada : mapErrosImportacao.entrySet()) {
				// Copying keeps the list stored in the session from being changed by the addAll
				// below.
				List<Inconsistencia> lista = new ArrayList<>(entrada.getValue());
				List<Inconsistencia> existentes = mapErros.get(entrada.getKey());
				if (existentes != null) {
					// Validation entries go first: validation {"I200": [a]} with import {"I200":
					// [b], "0000": [c]} becomes {"I200": [a, b], "0000": [c]}.
					lista.addAll(0, existentes);
				}
				// The caller's map is changed in place, which is how the merged inconsistencies
				// reach obtemResultado.
				mapErros.put(entrada.getKey(), lista);
			}
		}
	}
}
