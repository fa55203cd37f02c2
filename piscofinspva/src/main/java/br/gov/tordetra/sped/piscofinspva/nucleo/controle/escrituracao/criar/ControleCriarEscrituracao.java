/*
 * Creates a new escrituracao. If one with the same identifier is already stored, the user must
 * confirm, and the stored one is then deleted. The method fills in the descriptor, state and file
 * fields, builds a dedicated database through a wait dialog, and seeds that database with skeleton
 * records. Only after that does it register the escrituracao in the master database. The
 * singleton's criarEscrituracao drives the whole flow and hands record writing to gravarRegistros
 * once the database name is known. Both database exception types are rewrapped through
 * FabricaExcecao.getExcecaoAcessoBanco.
 */
package br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.criar;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.ConfiguracaoFabricaObjetos;
import br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.leitor.LeitorConfiguracaoXml;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.sped.piscofinspva.dominio.constantes.EnumLeiauteEscrituracao;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.piscofinspva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.piscofinspva.infra.versao.VersaoAplicativo;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.exportar.ControleExportarEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.interacaousuario.IInteracaoImportacaoEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObrigatoriedade;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.persistencia.gerente.IGerentePersistencia;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;

import java.util.List;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class ControleCriarEscrituracao implements IControleCriarEscrituracao {
	private static ControleCriarEscrituracao singleton;

	/**
	 * Creates the instance on first call; synchronized so concurrent first callers share one
	 * object.
	 */
	public static synchronized ControleCriarEscrituracao obterUnicaInstancia() {
		if (singleton == null) {
			singleton = new ControleCriarEscrituracao();
		}
		return singleton;
	}

	/**
	 * Returns null when the user declines to replace an existing escrituracao. Otherwise returns
	 * the object read back from the master database after insertion. reg0035 may be null and is
	 * then not written.
	 */
	public Escrituracao criarEscrituracao(Escrituracao escrituracao,
			Registro reg0000, Registro reg0110, Registro reg0140, Registro reg0035,
			IInteracaoImportacaoEscrituracao interacao) throws ExcecaoRegistroCorrompido {
		try {
			
			Escrituracao escrituracaoFiscalBanco = ControleEscrituracao.getSingleton()
					.obterEscrituracaoComMesmoIdentificador(escrituracao);
			if (escrituracaoFiscalBanco != null) {
				if (!interacao.solicitarConfirmacao(String.format(
						MensagensSistema.MSG_ESCRITURACAO_EXISTE
								.getMensagem(), escrituracaoFiscalBanco.toString(),
						"criar"))) {
					return null;
				}
				// The old escrituracao is deleted before the new database is built, so any later
				// failure happens after the deletion.
				ControleEscrituracao.getSingleton().apagarEscrituracaoBanco(
						escrituracaoFiscalBanco);
			}

			// Both the descriptor and the leiaute are selected from the final date, so
			// getDataFinal must already be set.
			escrituracao.setEnumXmlDescritorEscrituracao(EnumXmlDescritorEscrituracao
					.get(escrituracao.getDataFinal()));
			
			escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao
				(escrituracao.getEnumXmlDescritorEscrituracao().getVersaoVigente());
			
			escrituracao.setLocalizacaoArquivo("");
			escrituracao.setHashArquivo("");

			escrituracao.setEstado(EnumEstadoEscrituracao.EM_EDICAO);

			String nomePersistencia = null;

			// The dialog runs PersistenciaPVA's process with the escrituracao as argument. Its
			// result is the new database name, which is stored as NomeBD and also used by
			// gravarRegistros to open that database.
			DialogAguarde janelaAguarde = DialogAguarde.getNewDialogAguarde(
					PlataformaPPGD.getPlataforma().getJanelaPrincipal(),
					"AGUARDE_CRIAR_BD", PersistenciaPVA.getSingleton(),
					new Object[] { escrituracao });

			try {
				// If the wait dialog's process is interrupted, the exception is printed and passed
				// on as a database access error.
				nomePersistencia = (String) janelaAguarde.iniciar();
			} catch (ExcecaoProcessoInterrompido e1) {
				e1.printStackTrace();
				throw FabricaExcecao.getExcecaoAcessoBanco(e1);
			}
			
			escrituracao.setNomeBD(nomePersistencia);
			escrituracao.setHash(0L);
			escrituracao.setLeiaute(EnumLeiauteEscrituracao.get(escrituracao.getDataFinal()));
			// An id of -1 lets the highest-id search below accept any stored id.
			escrituracao.setId(-1L);

			// Records are written before the master insert, so an exception here leaves no master
			// row for this escrituracao.
			gravarRegistros(escrituracao, reg0000, reg0110, reg0140, reg0035, nomePersistencia);
			// The application's product version is used only when no PGE version was already set.
			if (Campo.verificaVazio(escrituracao.getVersaoPge())) {
				escrituracao.setVersaoPge(VersaoAplicativo.getVersaoProduto());
			}
			PersistenciaPVA.getSingleton().getFabricaDaoMaster()
					.getDaoEscrituracao().inserirObjeto(escrituracao);
			
			List<Escrituracao> escrituracoes = PersistenciaPVA.getSingleton()
					.getFabricaDaoMaster().getDaoEscrituracao()
					.selecionarTodosOsObjetos();

			// The insert does not return the generated id; take the stored escrituracao with the highest id
			for (Escrituracao escrituracaoDoBanco : escrituracoes) {
				// Example: with stored ids 3, 7 and 5, the starting -1 is replaced by 3 and then
				// by 7, while 5 is ignored, so the row with id 7 is returned.
				if (escrituracaoDoBanco.getId() > escrituracao.getId()) {
					escrituracao = escrituracaoDoBanco;
				}
			}

			return escrituracao;

		} catch (ExcecaoRegistroCorrompido erc) {
			throw erc;
		} catch (ExcecaoBanco e) {
			throw FabricaExcecao.getExcecaoAcessoBanco(e);
		} catch (ExcecaoAcessoPersistencia e) {
			throw FabricaExcecao.getExcecaoAcessoBanco(e);
		}

	}

	private void gravarRegistros(Escrituracao escrituracao,
			Registro reg0000, Registro reg0110, Registro reg0140, Registro reg0035, String nomePersistencia)
			throws ExcecaoAcessoPersistencia {
		ConfiguracaoConexaoPersistencia configs = PersistenciaEscrituracao
				.getConfiguracaoCamadaPersistenciaVepResultSetDesconectado(escrituracao);
		IGerentePersistencia gerentePersistencia = FachadaVepModuloPersistencia
				.getGerentePersistencia(escrituracao.getDescritor());
		IPersistencia persistenciaEscrituracao = gerentePersistencia
				.abrirPersistencia(nomePersistencia, escrituracao.getDescritor(),
						configs);

		// The object factory configuration comes from the validation coordinator XML on the
		// classpath. The persistence just opened and a fresh session are mapped into it, so the
		// obligation objects the factory builds see this database and session.
		LeitorConfiguracaoXml leitor = new LeitorConfiguracaoXml(
				ControleExportarEscrituracao.class
						.getResourceAsStream("/vep/coordenador/coordenador-validacao.xml"));
		ConfiguracaoFabricaObjetos configFabrica = leitor
				.getConfiguracaoFabricaObjetos();
		configFabrica.adicionarMapeamentoInterfaceImplementacao(
				IPersistencia.class, persistenciaEscrituracao);
		configFabrica.adicionarMapeamentoInterfaceImplementacao(SessaoVep.class,
				new SessaoVep());
		// reg0110 is placed in the factory's session under "Registro0110" before the block loop,
		// where obligation objects from the same factory are evaluated.
		FabricaObjetosVep fabricaObjetos = new FabricaObjetosVep(escrituracao
				.getDescritor(), configFabrica);
		((SessaoVep) fabricaObjetos.getInstancia(SessaoVep.class))
			.putObjetoNaSessao("Registro0110", reg0110);
		// The 9999 closing record is inserted first, with no field values set here.
		persistenciaEscrituracao.getRegistroDAO().inserir(
				new Registro(0, escrituracao.getDescritor().getMetadadosRegistro(
						"9999"), true));
		Registro reg9900 = null;

		int i = 0;
		DescritorEscrituracao descritor = escrituracao.getDescritor();
		List<MetadadosBloco> listaMetadadosBloco = descritor
				.getListaMetadadosBloco();
		for (MetadadosBloco bloco : listaMetadadosBloco) {
			// Each block gets an opening record whose id is the block id plus "001" and a closing
			// record ending in "990". For example, block "C" yields "C001" and "C990".
			MetadadosRegistro metadadosRegistro = escrituracao.getDescritor()
					.getMetadadosRegistro(bloco.getId() + "001");
			Registro registro = new Registro(0, metadadosRegistro, true);
			// Only FACULTATIVO_COM_CLASSE records consult an obligation object. A NAO_DEVE_EXISTIR
			// answer skips the whole block: neither its 001 and 990 records nor their 9900 lines
			// are written, and i does not grow.
			if (registro.getMetadadosRegistro().getTipoObrigatoriedade() == EnumTipoObrigatoriedadeRegistro.FACULTATIVO_COM_CLASSE) {
				MetadadosObrigatoriedade metadadosObrigatoriedade = 
					metadadosRegistro.getMetadadoObrigatoriedade();
				IObrigatoriedade obrigatoriedade = (IObrigatoriedade) fabricaObjetos
						.getInstancia(metadadosObrigatoriedade);
				if (obrigatoriedade.getObrigatoriedade(registro,
						metadadosRegistro, null) == EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR) {
					continue;
				}
			}
			persistenciaEscrituracao.getRegistroDAO().inserir(
					registro);
			persistenciaEscrituracao.getRegistroDAO().inserir(
					new Registro(0, escrituracao.getDescritor().getMetadadosRegistro(
							bloco.getId() + "990"), true));
			
			// Each 9900 line names one record type in REG_BLC, and a fresh Registro is created for
			// each insert. Only the self-count line below sets QTD_REG_BLC.
			reg9900 = new Registro(1, escrituracao.getDescritor()
					.getMetadadosRegistro("9900"), true);
			reg9900.getCampo("REG_BLC").setValor(bloco.getId() + "001");
			persistenciaEscrituracao.getRegistroDAO().inserir(
					reg9900);
			
			reg9900 = new Registro(1, escrituracao.getDescritor()
					.getMetadadosRegistro("9900"), true);
			reg9900.getCampo("REG_BLC").setValor(bloco.getId() + "990");
			persistenciaEscrituracao.getRegistroDAO().inserir(
					reg9900);
			
			// i counts the 9900 lines written for blocks, two per block that was kept.
			i += 2;
		}
		reg9900 = new Registro(1, escrituracao.getDescritor()
				.getMetadadosRegistro("9900"), true);
		reg9900.getCampo("REG_BLC").setValor("0000");
		persistenciaEscrituracao.getRegistroDAO().inserir(
				reg9900);
		
		reg9900 = new Registro(1, escrituracao.getDescritor()
				.getMetadadosRegistro("9900"), true);
		reg9900.getCampo("REG_BLC").setValor("9999");
		persistenciaEscrituracao.getRegistroDAO().inserir(
				reg9900);
		
		// Count of 9900 records: two per block plus those for 0000, 9999 and 9900
		reg9900 = new Registro(1, escrituracao.getDescritor()
				.getMetadadosRegistro("9900"), true);
		// Example: with four blocks kept, i is 8, so the value is "11" (eight block lines plus
		// those for 0000, 9999 and 9900).
		reg9900.getCampo("QTD_REG_BLC").setValor(
				i + 1 + 1 + 1 + "");
		reg9900.getCampo("REG_BLC").setValor("9900");
		persistenciaEscrituracao.getRegistroDAO().inserir(reg9900);

		// The caller's records are inserted after the skeleton, into the same persistence.
		persistenciaEscrituracao.getRegistroDAO().inserir(reg0000);
		persistenciaEscrituracao.getRegistroDAO().inserir(reg0110);
		persistenciaEscrituracao.getRegistroDAO().inserir(reg0140);
		if (reg0035 != null) {
			persistenciaEscrituracao.getRegistroDAO().inserir(reg0035);
		}

		// The persistence is closed only on success; an exception above skips this call.
		persistenciaEscrituracao.fecharPersistencia();
	}
}
