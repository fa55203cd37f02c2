/*
 * Gives controllers one shared entry point for OIE records kept in the master database. The list
 * and lookup methods read through the generic OIE DAO from PersistenciaFiscalPVA, and the
 * duplicate checks scan that full list in memory. Other methods read an OIE from an ArquivoDeOIE,
 * delete an OIE together with its own database, and verify a file. The file check runs in a fixed
 * order: first a hash check of the file inside a DialogAguarde, then a signature check against the
 * database.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.oie;

import br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumXmlDescritorOIE;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.Contribuinte;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.OIE;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoArquivoCorrompido;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoEscrituracaoNaoSuportada;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoSistemaNaoChecada;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.contribuinte.ControleContribuinte;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.arquivo.ArquivoDeOIE;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.assinatura.IControleRecuperarDadosAssinatura;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Identifica a escrituração fiscal informada em um arquivo escolhido pelo usuário. Possui métodos que verificam se uma escrituração fiscal já
 * foi importada. Possui um método que consegue obter uma determinada escrituração fiscal a partir do identificador de escrituração informado.
 * 
 * @see ControleContribuinte
 * 
 */
public class ControleOIE {

	private static ControleOIE singleton;
	private static final String ACAO_VERIFICA_OIE_INTEGRA = "isOIEIntegra";
	
	public static ControleOIE getSingleton() {
		if (singleton == null) {
			singleton = new ControleOIE();
		}
		return singleton;
	}


	/**
	 * Private, so the only instance is the one getSingleton creates on its first call.
	 */
	private ControleOIE() {
	}

	public List<OIE> getOIEsExistentes() throws ExcecaoBanco{
		IDAOGenerico<OIE> dao = PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoOIE();
		
		List<OIE> oies = dao.selecionarTodosOsObjetos();
		
		return oies;
	}

	public List<OIE> getOIEsPorEstado(EnumEstadoEscrituracao estado) throws ExcecaoBanco {
		IDAOGenerico<OIE> dao = PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoOIE();
		
		// The "estado" column is compared with the enum's code, not with the enum itself. A null
		// estado fails here with a NullPointerException.
		ParametroFiltro filtro = new ParametroFiltro("estado",estado.getCodigo(),EnumComparadores.IGUAL);
		List<ParametroFiltro> filtros =  new ArrayList<ParametroFiltro>(Arrays.asList(filtro));
		
		List<OIE> oies = dao.selecionarObjetosComFiltro(filtros);
		
		return oies;
	}

	public OIE getOIE(ArquivoDeOIE arquivoDeOIE) throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida, ExcecaoEscrituracaoNaoSuportada{
		return arquivoDeOIE.obterOIE();
	}
	
	/**
	 * This overload returns nothing, so whatever obterEscrituracao reads reaches the caller only
	 * through the oie passed in.
	 */
	public void getOIE(ArquivoDeOIE arquivoDeOIE, OIE oie) throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida, ExcecaoEscrituracaoNaoSuportada{
		arquivoDeOIE.obterEscrituracao(oie);
	}
	
	public boolean existe(OIE oie) throws ExcecaoBanco {
		List<OIE> oies = getOIEsExistentes();
		
		for (OIE oieBanco : oies) {
			
			// Two OIEs count as the same only when CPF/CNPJ, IE, start date and end date are all
			// equal. For example, the same CNPJ and IE with a different end date is not a match.
			// equals is called on the argument's fields, so a null field there throws, while a
			// null in a stored record just fails to match.
			if (
					oie.getCpfCnpj().equals(oieBanco.getCpfCnpj()) &&
					oie.getIe().equals(oieBanco.getIe()) &&
					oie.getDataInicial().equals(oieBanco.getDataInicial()) &&
					oie.getDataFinal().equals(oieBanco.getDataFinal())
					){
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * @param oie
	 * @return Retorna a OIE no banco de dados caso uma OIE, com CPF/CNPJ, inscrição estadual e período, seja encontrada. Caso contrário retorna null.
	 * @see {@link #existe(OIE)}
	 * @throws ExcecaoBanco
	 */
	public OIE obterOIEComMesmoIdentificador(EscrituracaoFiscal oie) throws ExcecaoBanco {
		// Uses the same four-field test as existe, but it accepts any EscrituracaoFiscal and
		// returns the first stored OIE that matches.
		List<OIE> oies = getOIEsExistentes();
		
		for (OIE oieBanco : oies) {
			
			if (
					oie.getCpfCnpj().equals(oieBanco.getCpfCnpj()) &&
					oie.getIe().equals(oieBanco.getIe()) &&
					oie.getDataInicial().equals(oieBanco.getDataInicial()) &&
					oie.getDataFinal().equals(oieBanco.getDataFinal())
					){
				return oieBanco;
			}
		}
		
		return null;
	}
	
	public Contribuinte getContribuinteDaEscrituracao(EscrituracaoFiscal escrituracao ) throws ExcecaoBanco{
		// A probe with only CPF/CNPJ and IE set serves as the lookup key. The result is whatever
		// getContribuinteExistente finds for that pair.
		Contribuinte contribuinte = new Contribuinte();
		contribuinte.setCpfCnpj(escrituracao.getCpfCnpj());
		contribuinte.setIe(escrituracao.getIe());
		
		return ControleContribuinte.getSingleton().getContribuinteExistente(contribuinte);
	}
	
	/**
	 * Remove da persistência uma OIE
	 * 
	 * @param oie
	 *            OIE a ser excluida
	 * @throws ExcecaoBanco
	 */
	public void apagarOIEBanco(OIE oie) throws ExcecaoBanco {
		// This call is made outside the try, so a failure here is not wrapped in ExcecaoBanco.
		ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracaoFiscal.getConfiguracaoCamadaPersistenciaVep(oie);
		try {
			
			// The descriptors are chosen from the end date, and the validation descriptor version
			// is set to 1 before removal. The OIE descriptor picks the persistence manager that
			// deletes the OIE's own database below. These setters change the caller's object.
			oie.setEnumXmlDescritorOIE(EnumXmlDescritorOIE.get(oie.getDataFinal()));
			oie.setEnumXmlDescritorEscrituracao(EnumXmlDescritorEscrituracao.get(oie.getDataFinal()));
			oie.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(1);
			
			// The master record is removed before the database named by getNomeBD is dropped. If
			// the second step fails, the record is already gone and the error comes out as
			// ExcecaoBanco.
			PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoOIE().removerObjeto(oie);
			FachadaVepModuloPersistencia.getGerentePersistencia(oie.getEnumXmlDescritorOIE().getDescritor()).apagarPersistencia(oie.getNomeBD(), configuracoes);
		}catch (Exception e) {
			// Any exception, checked or unchecked, is converted through FabricaExcecao.
			throw FabricaExcecao.getExcecaoBanco(e);
		}
	}
	
	/**
	 * @param estado Estado a ser verificado
	 * @return <b>true</b>, se o estado fornecido representar um estado que possua um arquivo associado à escrituração. 
	 * Caso contrário retorna <b>false</b>
	 */
	public boolean isEstadoComArquivo(EnumEstadoEscrituracao estado){
		// Only these five states count as having an associated file, and every other state returns
		// false. A null estado throws a NullPointerException.
		if(
				estado.equals(EnumEstadoEscrituracao.ASSINADA) 				|| 
				estado.equals(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO) 	||
				estado.equals(EnumEstadoEscrituracao.TRANSMITIDA) 			||
				estado.equals(EnumEstadoEscrituracao.GERADA_PARA_ENTREGA)	||
				estado.equals(EnumEstadoEscrituracao.IMPORTADA)		
		)
			return true;
		else
			return false;
	}
	
	// Executado pelo DialogAguarde a partir do identificador ACAO_VERIFICA_OIE_INTEGRA
	@Aguarde(identificador=ACAO_VERIFICA_OIE_INTEGRA, tituloJanela="Verificações", tituloAcao="Verificando a integridade da escritração")
	public boolean isEscrituracaoIntegra(String caminhoArquivoEscrituracao, String hash, long tamanhoArquivoSemAssinatura){
		// The file path, the size without the signature and the stored hash go to
		// UtilitarioHash.comparaHashSHA1. Its boolean becomes the value that DialogAguarde.iniciar
		// returns to the caller.
		return UtilitarioHash.comparaHashSHA1(new File(caminhoArquivoEscrituracao), tamanhoArquivoSemAssinatura, hash);
	}

	public void verificarIntegridadeEAssinaturaEscrituracao(EscrituracaoFiscal escrituracao) throws ExcecaoProcessoCanceladoOuFechado, ExcecaoAssinatura, ExcecaoArquivo, ExcecaoArquivoCorrompido {
		IControleRecuperarDadosAssinatura controleRecuperarDadosAssinatura = FabricaControle.getSingleton().getServico(IControleRecuperarDadosAssinatura.class);
		// This size is computed before the dialog starts, because it is one of the arguments to
		// the hash check.
		long tamanhoArquivoSemAssinatura = controleRecuperarDadosAssinatura.getTamanhoArquivoOriginal(escrituracao);
		
		// The Object array must match isEscrituracaoIntegra's parameters in order: path, hash,
		// then size, which is boxed as a Long.
		DialogAguarde dialogo = DialogAguarde.getNewDialogAguarde(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), ACAO_VERIFICA_OIE_INTEGRA, this, new Object[]{escrituracao.getLocalizacaoArquivo(), escrituracao.getHashArquivo(), tamanhoArquivoSemAssinatura});
		try {
			// A false result means the file no longer matches its stored hash and is reported as
			// ExcecaoArquivoCorrompido. Cancel or close comes out of iniciar as
			// ExcecaoProcessoCanceladoOuFechado, and an interruption is rethrown unchecked.
			if (!(Boolean)dialogo.iniciar()) {
				throw new ExcecaoArquivoCorrompido(MensagensSistema.MSG_ARQUIVO_MODIFICADO.getMensagem());
			}
		} catch (ExcecaoProcessoInterrompido e) {
			throw new ExcecaoSistemaNaoChecada(MensagensSistema.MSG_ERRO_SISTEMA.getMensagem(), e);
		}
		
		// The signature is checked only after the hash passes, so a changed file is reported as
		// corrupted rather than as having an invalid signature.
		if(!controleRecuperarDadosAssinatura.verificaIntegridadeAssinaturaComEscrituracaoNoBanco(escrituracao)){
			throw new ExcecaoAssinatura(MensagensSistema.MSG_ASSINATURA_INVALIDA.getMensagem());
		}
	}

	public boolean usuarioDesejaProsseguirComDescritorInativo() {
		int opcao = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(MensagensSistema.MSG_CONFIRMAR_VALIDAR_COM_DESCRITOR_NAO_ATIVO.getMensagem());
		// Only option 0 counts as consent, and any other value returned by the dialog yields
		// false.
		if (opcao == 0) 
			return true;
		else 
			return false;
	}
}
