/*
 * Creates a new escrituracao and seeds its database with default records. criarNovaEscrituracao
 * checks the external tables first. It then looks for a stored entry with the same identifier and,
 * if the user confirms, deletes it through a service obtained from FabricaControle. Next it
 * creates the database behind a wait indicator, writes the default records through
 * criaRegistrosPadrao, inserts the escrituracao into the master DAO and returns the stored entry
 * with the highest id. The only state shared between the two methods is the escrituracao itself,
 * so criaRegistrosPadrao must run after the database name has been set on it.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.criarescrituracao;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.InicializacaoTabelasExternas;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.excluir.IControleExcluirEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;

import java.util.List;
import java.util.logging.Level;

/**
 * Classe responsável pela implementação padrão dos métodos para criar uma escrituração.
 */
@VersaoModuloQueUtilizaServico(idModulo="MODULO_LEIAUTE_ESCRITURACAO", versaoInicial=1, versaoFinal=9)
@VersaoServico(interfaceServico=IControleCriarEscrituracao.class, versao=1,singleton=true)
public class ControleCriarEscrituracao {

	/**
	 * Lazily created single instance, handed out only through obterUnicaInstancia.
	 */
	private static ControleCriarEscrituracao singleton;

	/**
	 * @return a única instância de <link>ControleCriarEscrituracao</link>.
	 */
	public static synchronized ControleCriarEscrituracao obterUnicaInstancia() {
		// The method is synchronized, so the check and the creation happen as one step and
		// concurrent first callers all receive the same instance.
		if (singleton == null)
			singleton = new ControleCriarEscrituracao();
		return singleton;
	}

	/**
	 * Método responsável pela criação efetiva da escrituração.
	 * @param escrituracao a instância de Escrituracao.
	 * @param registroTelaCriar o registro com as informações oriundas da tela de criar escrituração.
	 * @param interacao a instância de IInteracaoCriarEscrituracao.
	 * @return a instância de Escrituracao criada.
	 */
	@SuppressWarnings("unchecked")
	public Escrituracao criarNovaEscrituracao(Escrituracao escrituracao, Registro registroTelaCriar, IInteracaoCriarEscrituracao interacao)
			throws ExcecaoBanco, ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {

		// Verifica a integridade das tabelas externas
		boolean tabelasOk = InicializacaoTabelasExternas.getSingleton().verificarIntegridadeTabelas();

		// When the integrity check fails, the user sees an error and null is returned before
		// anything is changed, so callers must treat null as nothing created.
		if(!tabelasOk) {
			interacao.exibirMensagemErro(MensagensSistema.MSG_ERRO_INTEGRIDADE_TABELAS);
			return null;
		}

		// A non-null result means an escrituracao with the same identifier is already stored.
		Escrituracao escrituracaoBanco = ControleEscrituracao.getSingleton().obterEscrituracaoComMesmoIdentificador(escrituracao);

		// If the user declines the confirmation, the method returns null and leaves the existing
		// escrituracao untouched.
		if (escrituracaoBanco != null) {
			if (!interacao.solicitarConfirmacao(String.format(MensagensSistema.MSG_ESCRITURACAO_EXISTE
					.getMensagem(), "criar")))
				return null;

			// The deletion service is looked up by its interface. The same interacao can be passed
			// to it because IInteracaoCriarEscrituracao extends IInteracaoExcluirEscrituracao.
			IControleExcluirEscrituracao controleExcluirEscrituracao = (IControleExcluirEscrituracao) FabricaControle
					.getSingleton().getServico(IControleExcluirEscrituracao.class);

			controleExcluirEscrituracao.excluirEscrituracao(escrituracaoBanco, interacao);
		}

		// The location is cleared and the state is set to EM_EDICAO before the database is
		// created, so the creation step receives the escrituracao with these values.
		escrituracao.setLocalizacaoArquivo("");
		escrituracao.setEstado(EnumEstadoEscrituracao.EM_EDICAO);

		String nomePersistencia = null;
		try {
			// The escrituracao is passed as the single argument under the "AGUARDE_CRIAR_BD" key,
			// and the returned value is cast to String and used as the database name.
			nomePersistencia = (String) UtilAguardeSwing.executarMetodoComAnotacaoAguarde("AGUARDE_CRIAR_BD",
					PersistenciaPVA.getSingleton(), new Object[] {
						escrituracao
			});

		} catch (ExcecaoProcessoInterrompido ex) {
			// An interruption is logged as severe and rethrown wrapped in
			// ExcecaoAcessoPersistencia, one of the exception types this method declares.
			LoggerSistema.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
			throw new ExcecaoAcessoPersistencia(ex);
		}

		// This must be set before criaRegistrosPadrao, which opens the persistence using
		// getNomeBD.
		escrituracao.setNomeBD(nomePersistencia);

		// The id is set to -1 so the search below can replace this object with any stored entry
		// whose id is higher.
		escrituracao.setHash(0L);
		escrituracao.setId(-1L);

		criaRegistrosPadrao(escrituracao, registroTelaCriar);

		PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().inserirObjeto(escrituracao);

		// Após inserir os dados no banco, deixar escrituração com o Id capturado do banco
		List<Escrituracao> escrituracoes = PersistenciaPVA.getSingleton().getFabricaDaoMaster()
		.getDaoEscrituracao().selecionarTodosOsObjetos(false);

		// The result is the stored entry with the largest id, taken as the one just inserted. For
		// example, with stored ids 3, 7 and 12 the entry with id 12 is returned. If the list is
		// empty, the passed object is returned with id -1.
		for (Escrituracao e : escrituracoes) {
			if (e.getId() > escrituracao.getId())
				escrituracao = e;
		}

		return escrituracao;
	}

	/**
	 * Método responsável pela criação dos registros padrão, iniciais de uma escrituração (0000, 0007, I010, I030, J900, 9999, 9900
	 * e os registros de abertura e encerramento dos blocos).
	 * @param escrituracao a instância de escrituração recém criada.
	 * @param registroTelaCriar o registro com os dados preenchidos na tela de criar escrituração.
	 */
	private void criaRegistrosPadrao(Escrituracao escrituracao, Registro registroTelaCriar) throws ExcecaoAcessoPersistencia {

		// The configuration and the descriptor are used to open the persistence on the database
		// named by getNomeBD. Every record below goes through this one persistence, which is
		// closed at the end of the method.
		ConfiguracaoConexaoPersistencia configs = PersistenciaEscrituracao
				.getConfiguracaoCamadaPersistenciaVep(escrituracao);

		IPersistencia persistenciaEscrituracao = FachadaVepModuloPersistencia.getGerentePersistencia(escrituracao.getDescritor()).abrirPersistencia(
				escrituracao.getNomeBD(), escrituracao.getDescritor(), configs);

		// Registro 9999
		persistenciaEscrituracao.getRegistroDAO().inserir(new Registro(0L, escrituracao.getDescritor().getMetadadosRegistro("9999"), true));

		// Registro 9900
		Registro reg9900 = null;

		// i counts the 9900 records written inside the loop and later feeds the total in the last
		// 9900 record.
		int i = 0; // Contador dos registros 9900 gravados para os blocos
		// Faz a criação dos Registros de abertura e encerramento de cada bloco do descritor;
		// o bloco K só é criado para escrituração consolidada.
		for (MetadadosBloco bloco : escrituracao.getDescritor().getListaMetadadosBloco()) {

			// Block K is skipped unless the screen field IND_ESC_CONS equals "S". For example,
			// with blocks 0, I, J, K and 9 and IND_ESC_CONS "N", only four blocks are kept.
			if(bloco.getId().equals("K") && !registroTelaCriar.getCampo("IND_ESC_CONS").getValor().equals("S"))
				continue;

			// Each kept block gets an opening record named by its id plus "001" and a closing
			// record named by its id plus "990", for example I001 and I990.
			persistenciaEscrituracao.getRegistroDAO().inserir(
					new Registro(0L, escrituracao.getDescritor().getMetadadosRegistro(bloco.getId() + "001"), true));

			persistenciaEscrituracao.getRegistroDAO().inserir(
					new Registro(0L, escrituracao.getDescritor().getMetadadosRegistro(bloco.getId() + "990"), true));

			// Each opening and closing record gets its own 9900 record, whose REG_BLC field names
			// that record type.
			reg9900 = new Registro(1L, escrituracao.getDescritor().getMetadadosRegistro("9900"), true);
			reg9900.getCampo("REG_BLC").setValor(bloco.getId() + "001");

			persistenciaEscrituracao.getRegistroDAO().inserir(reg9900);

			reg9900 = new Registro(1L, escrituracao.getDescritor().getMetadadosRegistro("9900"), true);
			reg9900.getCampo("REG_BLC").setValor(bloco.getId() + "990");

			persistenciaEscrituracao.getRegistroDAO().inserir(reg9900);

			// Two 9900 records are added for each kept block.
			i += 2;

		}

		// Registro 0000 (de acordo com a versão o leiaute pode ser atualizado)
		Registro reg0000 = new Registro(0L, escrituracao.getDescritor().getMetadadosRegistro(
				"0000"), true);
		// The name from the screen is copied to 0000, I030 and J900 and also stored as
		// nomeContribuinte on the escrituracao.
		String nome = registroTelaCriar.getCampo("NOME").getValor();

		reg0000.getCampo("NOME").setValor(nome);
		escrituracao.setNomeContribuinte(nome);

		reg0000.getCampo("CNPJ").setValor(registroTelaCriar.getCampo("CNPJ").getValor());
		reg0000.getCampo("DT_INI").setValor(registroTelaCriar.getCampo("DT_INI").getValor());
		reg0000.getCampo("DT_FIN").setValor(registroTelaCriar.getCampo("DT_FIN").getValor());
		reg0000.getCampo("UF").setValor(registroTelaCriar.getCampo("UF").getValor());
		reg0000.getCampo("IND_SIT_ESP").setValor(registroTelaCriar.getCampo("IND_SIT_ESP").getValor());
		// IND_ESC_CONS is written only if this descriptor's 0000 layout has that field. The other
		// fields are written without such a check.
		if (reg0000.getCampo("IND_ESC_CONS") != null)
			reg0000.getCampo("IND_ESC_CONS").setValor(registroTelaCriar.getCampo("IND_ESC_CONS").getValor());

		// The version checks that follow are cumulative, each comparing the descriptor id with a
		// threshold. A descriptor at or above DESCRITOR_8001 therefore fills the fields of every
		// block, while one below DESCRITOR_1002 fills none of them.
		if (escrituracao.getEnumXmlDescritorEscrituracao()
				.getIdDescritor()
				.intValue() >= EnumXmlDescritorEscrituracao.DESCRITOR_1002
				.getIdDescritor()
				.intValue())
			reg0000.getCampo("IND_FIN_ESC").setValor(registroTelaCriar.getCampo("IND_FIN_ESC").getValor());

		if (escrituracao.getEnumXmlDescritorEscrituracao()
				.getIdDescritor()
				.intValue() >= EnumXmlDescritorEscrituracao.DESCRITOR_2001
				.getIdDescritor()
				.intValue()) {
			reg0000.getCampo("IND_NIRE").setValor(registroTelaCriar.getCampo("IND_NIRE").getValor());
			reg0000.getCampo("IND_SIT_INI_PER").setValor(registroTelaCriar.getCampo("IND_SIT_INI_PER").getValor());
			reg0000.getCampo("IND_GRANDE_PORTE").setValor(
					registroTelaCriar.getCampo("IND_GRANDE_PORTE").getValor());
		}

		if (escrituracao.getEnumXmlDescritorEscrituracao()
				.getIdDescritor()
				.intValue() >= EnumXmlDescritorEscrituracao.DESCRITOR_3001
				.getIdDescritor()
				.intValue()) {
			reg0000.getCampo("TIP_ECD").setValor(registroTelaCriar.getCampo("TIP_ECD").getValor());
			reg0000.getCampo("COD_SCP").setValor(registroTelaCriar.getCampo("COD_SCP").getValor());
		}

		if (escrituracao.getEnumXmlDescritorEscrituracao()
				.getIdDescritor()
				.intValue() >= EnumXmlDescritorEscrituracao.DESCRITOR_4001
				.getIdDescritor()
				.intValue()) {
			reg0000.getCampo("IDENT_MF").setValor(registroTelaCriar.getCampo("IDENT_MF").getValor());
		}

		// This is the highest threshold; these three fields are added only for DESCRITOR_8001 and
		// later.
		if (escrituracao.getEnumXmlDescritorEscrituracao()
				.getIdDescritor()
				.intValue() >= EnumXmlDescritorEscrituracao.DESCRITOR_8001
				.getIdDescritor()
				.intValue()) {
			reg0000.getCampo("IND_CENTRALIZADA").setValor(
					registroTelaCriar.getCampo("IND_CENTRALIZADA").getValor());
			reg0000.getCampo("IND_MUDANCA_PC").setValor(registroTelaCriar.getCampo("IND_MUDANCA_PC").getValor());
			reg0000.getCampo("COD_PLAN_REF").setValor(registroTelaCriar.getCampo("COD_PLAN_REF").getValor());
		}

		persistenciaEscrituracao.getRegistroDAO().inserir(reg0000);

		// Registro 0007
		Registro reg0007 = new Registro(1L, escrituracao.getDescritor().getMetadadosRegistro(
				"0007"), true);

		persistenciaEscrituracao.getRegistroDAO().inserir(reg0007);

		// Registro I010 (com base para versão do leiaute)
		Registro regI010 = new Registro(1L, escrituracao.getDescritor().getMetadadosRegistro(
				"I010"), true);
		// The layout version and the bookkeeping type come straight from the screen record.
		regI010.getCampo("COD_VER_LC").setValor(registroTelaCriar.getCampo("COD_VER_LC").getValor());
		regI010.getCampo("IND_ESC").setValor(registroTelaCriar.getCampo("IND_ESC").getValor());

		persistenciaEscrituracao.getRegistroDAO().inserir(regI010);

		// Registro I030
		Registro regI030 = new Registro(1L, escrituracao.getDescritor().getMetadadosRegistro(
				"I030"), true);
		regI030.getCampo("NOME").setValor(nome);
		regI030.getCampo("CNPJ").setValor(registroTelaCriar.getCampo("CNPJ").getValor());
		regI030.getCampo("NIRE").setValor(registroTelaCriar.getCampo("NIRE").getValor());
		regI030.getCampo("NUM_ORD").setValor(registroTelaCriar.getCampo("NUM_ORD").getValor());
		regI030.getCampo("NAT_LIVR").setValor(registroTelaCriar.getCampo("NAT_LIVR").getValor());

		persistenciaEscrituracao.getRegistroDAO().inserir(regI030);

		// Registro J900
		Registro regJ900 = new Registro(1L, escrituracao.getDescritor().getMetadadosRegistro(
				"J900"), true);
		regJ900.getCampo("NOME").setValor(nome);
		regJ900.getCampo("NUM_ORD").setValor(registroTelaCriar.getCampo("NUM_ORD").getValor());
		// J900 names its field NAT_LIVRO but reads the screen field NAT_LIVR, and it takes its
		// period from DT_INI and DT_FIN.
		regJ900.getCampo("NAT_LIVRO").setValor(registroTelaCriar.getCampo("NAT_LIVR").getValor());
		regJ900.getCampo("DT_INI_ESCR").setValor(registroTelaCriar.getCampo("DT_INI").getValor());
		regJ900.getCampo("DT_FIN_ESCR").setValor(registroTelaCriar.getCampo("DT_FIN").getValor());

		persistenciaEscrituracao.getRegistroDAO().inserir(regJ900);

		// Registros 9900
		// Registro 9900 do bloco 0
		reg9900 = new Registro(1L, escrituracao.getDescritor().getMetadadosRegistro("9900"), true);
		// Six fixed 9900 records follow, for 0000, 0007, 9999, I030, I010 and J900. Together with
		// this closing total they account for the 7 added below.
		reg9900.getCampo("REG_BLC").setValor("0000");

		persistenciaEscrituracao.getRegistroDAO().inserir(reg9900);

		// Registro 9900 do bloco 0
		reg9900 = new Registro(1L, escrituracao.getDescritor().getMetadadosRegistro("9900"), true);
		reg9900.getCampo("REG_BLC").setValor("0007");

		persistenciaEscrituracao.getRegistroDAO().inserir(reg9900);

		// Registro 9900 do bloco 9
		reg9900 = new Registro(1L, escrituracao.getDescritor().getMetadadosRegistro("9900"), true);
		reg9900.getCampo("REG_BLC").setValor("9999");

		persistenciaEscrituracao.getRegistroDAO().inserir(reg9900);

		// Registro 9900 do bloco I
		reg9900 = new Registro(1L, escrituracao.getDescritor().getMetadadosRegistro("9900"), true);
		reg9900.getCampo("REG_BLC").setValor("I030");

		persistenciaEscrituracao.getRegistroDAO().inserir(reg9900);

		reg9900 = new Registro(1L, escrituracao.getDescritor().getMetadadosRegistro("9900"), true);
		reg9900.getCampo("REG_BLC").setValor("I010");

		persistenciaEscrituracao.getRegistroDAO().inserir(reg9900);

		// Registro 9900 do bloco J
		reg9900 = new Registro(1L, escrituracao.getDescritor().getMetadadosRegistro("9900"), true);
		reg9900.getCampo("REG_BLC").setValor("J900");

		persistenciaEscrituracao.getRegistroDAO().inserir(reg9900);

		// Registro 9900 que totaliza os demais registros 9900
		reg9900 = new Registro(1L, escrituracao.getDescritor().getMetadadosRegistro("9900"), true);
		// The total is i plus the six fixed 9900 records plus this one. For example, with four
		// kept blocks i is 8, so the value written is 15.
		reg9900.getCampo("QTD_REG_BLC").setValor((i + 1 + 1 + 1 + 1 + 1 + 1 + 1) + "");
		reg9900.getCampo("REG_BLC").setValor("9900");

		persistenciaEscrituracao.getRegistroDAO().inserir(reg9900);

		// Closes the persistence opened at the start of this method.
		persistenciaEscrituracao.fecharPersistencia();
	}

}
