/*
 * Manages bookkeeping records (Escrituracao) kept in the master embedded database. It lists them,
 * filters them by state, matches them by identity, deletes them together with their persistence,
 * checks file integrity and signature, raises the validation descriptor version, and builds export
 * streams. A static initializer builds one database facade from the "master" connection settings,
 * and getEscrituracoesExistentes uses it to query schema metadata. Existence checks run on that
 * pruned list, so they may delete records as a side effect. Database failures are rethrown through
 * FabricaExcecao as unchecked exceptions, since the methods that do so declare none.
 */
package br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao;

import br.gov.tordetra.assinatura.entidade.ResultadoValidacaoAssinatura;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.InputStreamComProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.copiaseguranca.excecao.ExcecaoArquivoCorrompido;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoAssinaturaPis;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.util.UtilPersistencia;
import br.gov.tordetra.sped.piscofinspva.infra.versao.VersaoAplicativo;
import br.gov.tordetra.sped.piscofinspva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.piscofinspva.nucleo.arquivo.ArquivoDeEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.assinatura.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.excluir.IControleExcluirEscrituracao;
import br.gov.tordetra.vepxml.comum.sped.nucleo.leitorescrituracao.exportar.InputStreamGeradorArquivoComTotalizador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class ControleEscrituracao {
	
    /**
     * Created on the first getSingleton call and reused afterwards.
     */
    private static ControleEscrituracao singleton;

    /**
     * Built once in the static block and shared by every instance call; it is used only for the
     * raw schema lookup in getEscrituracoesExistentes.
     */
    private static BDEmbutidoFachada fachadaBancoMaster;
    
	private static final String ACAO_VERIFICA_ESCRITURACAO_INTEGRA = "isEscrituracaoIntegra";	    
    
    static {
		ConfiguracoesConexao configConexao = PersistenciaPVA.getConfiguracoesConexao("master");
		// The queries XML path is set on the configuration before the facade is created from it.
		configConexao.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_XML_QUERIES, "/descritor/comum/queries/queries.xml");		
		fachadaBancoMaster = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);    	
    }
    
    private ControleEscrituracao() {
    }

    public static ControleEscrituracao getSingleton() {
        if (singleton == null) {
            singleton = new ControleEscrituracao();
        }
        return singleton;
    }

    /**
     * Retorna a lista das escrituracoes exisentes, ou seja, verifica no Banco de Dados se o schema de cada uma existe.
     * Se o schema de uma destas não existir, ela será excluída.
     */
    public List<Escrituracao> getEscrituracoesExistentes() {
    	try {
	        IDAOGenerico<Escrituracao> dao = PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao();
	        List<Escrituracao> escrituracoes = dao.selecionarTodosOsObjetos();
	        List<Escrituracao> existentes = new ArrayList<Escrituracao>(escrituracoes.size());
	        for (Escrituracao escrituracao : escrituracoes) {
	        	// String.valueOf turns a null name into the text "null". Single quotes are doubled
	        	// so the name stays inside the SQL literal, so a name like A'B becomes A''B.
	        	String nomeBD = String.valueOf(escrituracao.getNomeBD()).replace("'", "''");
	        	ResultSet rs = fachadaBancoMaster.executarQuery("SELECT SCHEMA_NAME FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME = '" + nomeBD + "'", false, false);
	        	// Any returned row means the schema exists; an empty result means the record has
	        	// lost its data.
	        	if (rs.next()) {
		        	// Se o schema existe, considera a escrituração
	        		existentes.add(escrituracao);
	        	} else {
	        		// A record without a schema is deleted through the exclusion service and left
	        		// out of the returned list.
	        		IControleExcluirEscrituracao controleExcluirEscrituracao = (IControleExcluirEscrituracao) FabricaControle.getSingleton().getServico(
	                        IControleExcluirEscrituracao.class);
	        		controleExcluirEscrituracao.excluirEscrituracao(escrituracao);
	        	}
	        	// The result set and its connection are closed on each iteration, for both
	        	// branches.
	        	UtilPersistencia.fecharResultSetEConexao(rs);	        	
	        }
	        return existentes;
    	} catch (ExcecaoBanco | SQLException e) {
        	throw FabricaExcecao.getExcecaoAcessoBanco(e);
    	}
    }
    
    public List<Escrituracao> getEscrituracoesPorEstado(EnumEstadoEscrituracao estado) {
    	try {
	        IDAOGenerico<Escrituracao> dao = PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao();
	        // Filters the "estado" column by equality with the state's numeric code, not with the
	        // enum itself.
	        ParametroFiltro filtro = new ParametroFiltro("estado",estado.getCodigo(),EnumComparadores.IGUAL);
	        List<ParametroFiltro> filtros = new ArrayList<ParametroFiltro>(Arrays.asList(filtro));
	        return dao.selecionarObjetosComFiltro(filtros);
    	} catch (ExcecaoBanco e) {
        	throw FabricaExcecao.getExcecaoAcessoBanco(e);
    	}
    }

    public Escrituracao getEscrituracao(ArquivoDeEscrituracao arquivoDeEscrituracao)
            throws ExcecaoEscrituracaoInvalida {
        return arquivoDeEscrituracao.obterEscrituracao();
    }

    public boolean existe(Escrituracao escrituracao) throws ExcecaoBanco {
        return obterEscrituracaoComMesmoIdentificador(escrituracao) != null;
    }

    public Escrituracao obterEscrituracaoComMesmoIdentificador(Escrituracao escrituracao) throws ExcecaoBanco {
        // Takes the list from getEscrituracoesExistentes, so each call queries the database and
        // may delete records that have no schema.
        return obterEscrituracaoComMesmoIdentificador(escrituracao, getEscrituracoesExistentes());
    }
    
    /**
     * Two records match when CNPJ, start date, end date and type are all equal. cod_scp is
     * compared only when the given record has one, so a null cod_scp matches a stored record with
     * any cod_scp. The first match in list order is returned, or null if none matches.
     */
    public Escrituracao obterEscrituracaoComMesmoIdentificador(Escrituracao escrituracao, List<Escrituracao> escrituracoesExistentes) throws ExcecaoBanco {
        for (Escrituracao escrituracaoBanco : escrituracoesExistentes) {
            if (escrituracao.getCnpj().equals(escrituracaoBanco.getCnpj()) && escrituracao.getDataInicial().equals(escrituracaoBanco.getDataInicial())
            		&& escrituracao.getDataFinal().equals(escrituracaoBanco.getDataFinal()) && escrituracao.getTipoEscrituracao().equals(escrituracaoBanco.getTipoEscrituracao())
            		&& (escrituracao.getCod_scp() == null || escrituracao.getCod_scp().equals(escrituracaoBanco.getCod_scp()))) {
            	return escrituracaoBanco;
            }
        }
        return null;
    }

    public void apagarEscrituracaoBanco(Escrituracao escrituracao) {
        // Read before the try block, so failures here are not wrapped by FabricaExcecao.
        ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracao
                .getConfiguracaoCamadaPersistenciaVep(escrituracao);
        try {
            // The master record is removed before the VEP persistence is dropped. If dropping the
            // persistence fails, the record is already gone and the failure is rethrown as a
            // database access exception.
            PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().removerObjeto(escrituracao);
            FachadaVepModuloPersistencia.getGerentePersistencia(escrituracao.getDescritor()).apagarPersistencia(
                    escrituracao.getNomeBD(), configuracoes);
        } catch (Exception e) {
        	throw FabricaExcecao.getExcecaoAcessoBanco(e);
        }
    }
    
    public boolean isEstadoComArquivo(EnumEstadoEscrituracao estado) {
    	// Exactly five states count as having a file: ASSINADA, SOMENTE_VISUALIZACAO, TRANSMITIDA,
    	// GERADA_PARA_ENTREGA and IMPORTADA. Every other state returns false.
    	return estado.equals(EnumEstadoEscrituracao.ASSINADA) || estado.equals(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO) || estado.equals(EnumEstadoEscrituracao.TRANSMITIDA) || estado.equals(EnumEstadoEscrituracao.GERADA_PARA_ENTREGA) || estado.equals(EnumEstadoEscrituracao.IMPORTADA);
    }

	@Aguarde(identificador = ACAO_VERIFICA_ESCRITURACAO_INTEGRA, tituloJanela = "Verificações", tituloAcao = "Verificando a integridade da escrituração")
	public boolean isEscrituracaoIntegra(String caminhoArquivoEscrituracao, String hash,
				long tamanhoArquivoSemAssinatura) {
		// The file at the given path, the size without signature and the expected hash go to
		// UtilitarioHash.comparaHashSHA1, and its boolean is returned unchanged.
		return UtilitarioHash.comparaHashSHA1(new File(caminhoArquivoEscrituracao), tamanhoArquivoSemAssinatura, hash);
	}
    
    /**
	 * Verifica a integridade e a assinatura da escrituração que consta no arquivo.
	 * 
	 * @throws ExcecaoAssinaturaPis se a escrituração tiver <b>assinatura inválida</b>
	 * @throws ExcecaoProcessoCanceladoOuFechado se o usuário cancelar a operação de verificação
	 * */
	public void verificarIntegridadeEAssinaturaEscrituracao(Escrituracao escrituracao) 
	throws ExcecaoAssinaturaPis, ExcecaoProcessoCanceladoOuFechado {
		
		// The signing service supplies the file size without signature, which is used as the third
		// argument of the hash check.
		IControleAssinarEscrituracao controleAssinarEscrituracao = (IControleAssinarEscrituracao) FabricaControle.getSingleton().getServico(IControleAssinarEscrituracao.class);
		long tamanhoArquivoSemAssinatura = controleAssinarEscrituracao.getTamanhoArquivoOriginal(escrituracao);
		
		// The arguments are given in the parameter order of isEscrituracaoIntegra: path, stored
		// hash, size.
		DialogAguarde dialogo = DialogAguarde.getNewDialogAguarde(PlataformaPPGD.getPlataforma()
				.getJanelaPrincipal(), ACAO_VERIFICA_ESCRITURACAO_INTEGRA, this, new Object[] {escrituracao.getLocalizacaoArquivo(), escrituracao.getHashArquivo(),
						tamanhoArquivoSemAssinatura});
		
		try {
			// The dialog's result is the boolean from isEscrituracaoIntegra. False raises
			// ExcecaoArquivoCorrompido with the modified-file message. An interruption becomes a
			// system error, while cancellation propagates as declared.
			if (!(Boolean) dialogo.iniciar()) {
				throw new ExcecaoArquivoCorrompido(MensagensSistema.MSG_ARQUIVO_MODIFICADO.getMensagem());
			}
		} catch (ExcecaoProcessoInterrompido e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
		
		// The signature is checked only after the hash check passes. A null result is treated as
		// no error; only a non-null result marked invalid raises ExcecaoAssinaturaPis with its
		// error description.
		ResultadoValidacaoAssinatura resultadoValidacao = controleAssinarEscrituracao.verificarIntegridadeAssinatura(escrituracao);
		if(resultadoValidacao != null && !resultadoValidacao.isAssinaturaValida()) {
			throw FabricaExcecao.getExcecaoAssinatura(resultadoValidacao.getDescricaoErro());
		}
	}

	/**
	 * Solicita ao usuário a confirmação para prosseguir com a validação utilizando um descritor não ativo.
	 * 
	 * @return True, se o usuário quiser continuar, False caso contrário.
	 */
	public boolean usuarioDesejaProsseguirComDescritorInativo() {
		int opcao = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(MensagensSistema.MSG_CONFIRMAR_VALIDAR_COM_DESCRITOR_NAO_ATIVO.getMensagem());
		// Only the Yes answer returns true; any other answer, including closing the dialog,
		// returns false.
		return opcao == JOptionPane.YES_OPTION;
	}
	
	/**
	 * Atualiza as versões do descritor utilizadas tanto na validação em edição, como das importadas.
	 * 
	 * Observação: só damos upgrade na versão, ou seja, se o a versão do propósito atual for fixada em 215 não faz sentida fazer um downgrade para 214.
	 */
	public void atualizarVersaoDosDescritoresDasEscrituracoesNaoValidadas() throws ExcecaoBanco {
		// Records in EM_EDICAO are processed first, then IMPORTADA records. Each goes through the
		// single-record method, which writes only when the current version is newer.
		List<Escrituracao> escrituracoesEmEdicao = getEscrituracoesPorEstado(EnumEstadoEscrituracao.EM_EDICAO);
		for (Escrituracao escrituracaoEmEdicao : escrituracoesEmEdicao) {
			atualizarAVersaoDoDescritorUtilizadoPelaValidacao(escrituracaoEmEdicao);
		}

		List<Escrituracao> escrituracoesFiscaisImportadas = getEscrituracoesPorEstado(EnumEstadoEscrituracao.IMPORTADA);
		for (Escrituracao escrituracaoImportada : escrituracoesFiscaisImportadas) {
			atualizarAVersaoDoDescritorUtilizadoPelaValidacao(escrituracaoImportada);
		}		
	}

	/**
	 * Da upgrade na versão do descritor utilizada na validação da escrituração.
	 */
	public void atualizarAVersaoDoDescritorUtilizadoPelaValidacao(Escrituracao escrituracao) throws ExcecaoBanco {
		// For example, with a current version of 215 and 214 stored, the version becomes 215 and
		// the record is saved. With 215 or 216 stored, nothing changes and nothing is written.
		int versaoVigente = escrituracao.getEnumXmlDescritorEscrituracao().getVersaoVigente();
		if (versaoVigente > escrituracao.getVersaoDoDescritorEscrituracaoUtilizadoValidacao()) {
			escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(versaoVigente); // Atualiza a versão do descritor

			// Preenche a versão do PGE quando estiver em branco
			if (Campo.verificaVazio(escrituracao.getVersaoPge()))
				escrituracao.setVersaoPge(VersaoAplicativo.getVersaoProduto());
			// The update is written back to the master DAO only when the version was raised.
			PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar(escrituracao);
		}
	}

	public InputStreamGeradorArquivoComTotalizador getInputStreamExportarEscrituracao(ILeitorEscrituracao leitorEscrituracao, Escrituracao escrituracao, IPersistencia persistenciaEscrituracao) throws ExcecaoAcessoPersistencia {
		// The last argument is true when the record's state says its file is not synchronized.
		return new InputStreamGeradorArquivoComTotalizador(leitorEscrituracao, escrituracao.getDescritor(), persistenciaEscrituracao, !escrituracao.getEstado().isArquivoSincronizado());
	}
	
	/**
	 * Same as the overload above, but it also passes a VEP object factory to the stream.
	 */
	public InputStreamComProgresso getInputStreamExportarEscrituracao(ILeitorEscrituracao leitorEscrituracao, Escrituracao escrituracao, IPersistencia persistenciaEscrituracao, FabricaObjetosVep fabricaObjetos) throws ExcecaoAcessoPersistencia {
		return new InputStreamGeradorArquivoComTotalizador(leitorEscrituracao, escrituracao.getDescritor(), persistenciaEscrituracao, fabricaObjetos, !escrituracao.getEstado().isArquivoSincronizado());
	}
	
    public List<Escrituracao> getEscrituracoesPorEstados(List<EnumEstadoEscrituracao> estados) {
    	try {
	        IDAOGenerico<Escrituracao> dao = PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao();
	        // The states are mapped to their codes for a single IN filter. For example,
	        // [EM_EDICAO, IMPORTADA] becomes one condition estado IN (both codes), so a single DAO
	        // query returns all of them.
	        List<Integer> codigos = new ArrayList<Integer>();
	        for (EnumEstadoEscrituracao estado : estados) {
	        	codigos.add(estado.getCodigo());
	        }
	        List<ParametroFiltro> filtros = new ArrayList<ParametroFiltro>();
	        filtros.add(new ParametroFiltro("estado", codigos,EnumComparadores.IN));
	        return dao.selecionarObjetosComFiltro(filtros);
    	} catch (ExcecaoBanco e) {
        	throw FabricaExcecao.getExcecaoAcessoBanco(e);
    	}
	}
}
