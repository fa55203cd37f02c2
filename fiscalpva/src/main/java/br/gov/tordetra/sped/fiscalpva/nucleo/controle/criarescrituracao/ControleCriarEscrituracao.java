/*
 * Creates a new escrituração fiscal together with its own database. It looks for a stored
 * escrituração with the same CPF/CNPJ, IE, initial date and final date, and asks the user before
 * deleting it. It then fills the initial fields and builds the new database behind a wait dialog.
 * The new database is seeded with a fixed set of records plus records copied from the
 * contribuinte's database, and only then is the escrituração written to the master table. The
 * stored object with the highest ID is returned, or null if the user declines or the wait dialog
 * is interrupted.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.criarescrituracao;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.Contribuinte;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.escrituracaofiscal.ControleEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.interacaousuario.IInteracaoImportacaoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;

import java.util.ArrayList;
import java.util.List;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * 
 * Classe responsavel por criar uma escrituração fiscal.
 * 
 */
public class ControleCriarEscrituracao {

	/**
	 * Lazily created by obterUnicaInstancia and shared by every caller afterwards.
	 */
	private static ControleCriarEscrituracao singleton;

	/**
	 * Synchronized, so two threads calling this for the first time still end up with a single
	 * instance.
	 */
	public synchronized static ControleCriarEscrituracao obterUnicaInstancia() {
		if (singleton == null) {
			singleton = new ControleCriarEscrituracao();
		}
		return singleton;
	}

	/**
	 * Cria uma nova escrituração fiscal. Se já existe uma escrituração com o
	 * mesmo identificador, ela é apagada após a confirmação do usuário.
	 * 
	 * @param escrituracao
	 * @throws ExcecaoBanco
	 * @throws ExcecaoRegistroCorrompido
	 */
	public EscrituracaoFiscal criarNovaEscrituracao(EscrituracaoFiscal escrituracao, Contribuinte contribuinte,
			Registro reg0000, IInteracaoImportacaoEscrituracao interacao) throws ExcecaoBanco, ExcecaoRegistroCorrompido {

		// ExcecaoBanco raised in this block is passed to FabricaExcecao.getExcecaoBanco and the
		// result is thrown to the caller.
		try {
			// Returns the first stored escrituração whose CPF/CNPJ, IE, initial date and final
			// date all equal those of the argument, or null if there is none.
			EscrituracaoFiscal escrituracaoFiscalBanco = ControleEscrituracaoFiscal.getSingleton()
					.obterEscrituracaoComMesmoIdentificador(escrituracao);

			if (escrituracaoFiscalBanco != null) {
				// The message is formatted with the verb "criar". Declining returns null before
				// anything has been changed or deleted.
				if (!interacao
						.solicitarConfirmacao(String.format(MensagensSistema.MSG_ESCRITURACAO_EXISTE.getMensagem(), "criar"))) {
					return null;
				} else {
					// Removes the old master row and drops the old escrituração's database, so
					// that the new one can take its place.
					ControleEscrituracaoFiscal.getSingleton().apagarEscrituracaoBanco(escrituracaoFiscalBanco);
				}
			}

			// Nova escrituração
			escrituracao.setEnumXmlDescritorEscrituracao(EnumXmlDescritorEscrituracao.get(escrituracao.getDataFinal()));
			// The descriptor is chosen by the final date, and validation starts at that
			// descriptor's current version. atualizarAVersaoDoDescritorUtilizadoPelaValidacao
			// later raises this value only when a newer current version appears.
			escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(escrituracao.getEnumXmlDescritorEscrituracao()
					.getVersaoVigente());
			// A new escrituração has no source file yet, so the file path and file hash start
			// empty and its size without signature is zero (its backup is then read whole).
			escrituracao.setLocalizacaoArquivo("");
			escrituracao.setHashArquivo("");
			escrituracao.setTamanhoSemAssinatura(0L);
			// Every newly created escrituração starts in the EM_EDICAO state.
			escrituracao.setEstado(EnumEstadoEscrituracao.EM_EDICAO);

			// The same configuration is passed on to copiarDadosContribuinte to open the new
			// database.
			ConfiguracaoConexaoPersistencia configs = PersistenciaEscrituracaoFiscal
					.getConfiguracaoCamadaPersistenciaVepResultSetDesconectado(escrituracao);

			String nomePersistencia = null;
			try {
				// The dialog runs the action "AGUARDE_CRIAR_BD_ESCRITURACAO" on
				// PersistenciaFiscalPVA with the escrituração as its argument. The String it
				// returns is used as the new database's name.
				DialogAguarde janelaAguarde = DialogAguarde.getNewDialogAguarde(PlataformaPPGD.getPlataforma().getJanelaPrincipal(),
						"AGUARDE_CRIAR_BD_ESCRITURACAO", PersistenciaFiscalPVA.getSingleton(), new Object[] { escrituracao });
				try {
					// If the wait dialog is interrupted, the exception is printed and the
					// method returns null, as when the user refuses the confirmation.
					nomePersistencia = (String) janelaAguarde.iniciar();
				} catch (ExcecaoProcessoInterrompido e1) {
					e1.printStackTrace();
					return null;
				}
				escrituracao.setNomeBD(nomePersistencia);
				escrituracao.setHash(0L);
				escrituracao.setAtoCotepe(escrituracao.getEnumXmlDescritorEscrituracao().getAtoCotepe());
				// -1 is the starting point for the highest-ID search after the insert, so any
				// stored ID of 0 or more replaces this object.
				escrituracao.setId(-1L);
				// Must run after the name is known, because it opens that database by name to seed
				// it.
				copiarDadosContribuinte(escrituracao, contribuinte, reg0000, configs, nomePersistencia);
			} catch (ExcecaoAcessoPersistencia e) {
				// Failures while opening or writing either database reach the caller as
				// ExcecaoBanco.
				throw FabricaExcecao.getExcecaoBanco(e);
			}

			// The master row is inserted only after the database has been seeded. A failure above
			// therefore leaves no master entry pointing at a half-built database.
			PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracaoFiscal().inserirObjeto(escrituracao);
			
			// substitui pela escrituração de maior ID gravada no banco
			List<EscrituracaoFiscal> escrituracoes = PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracaoFiscal().selecionarTodosOsObjetos();
			// Keeps a running maximum. For example, with stored IDs 3, 7 and 5, the value goes
			// from -1 to 3, then to 7, and 5 is skipped.
			for (EscrituracaoFiscal escrituracaoFiscal : escrituracoes) {
				if(escrituracaoFiscal.getId()> escrituracao.getId()){
					escrituracao=escrituracaoFiscal;
				}
			}
			
			
		} catch (ExcecaoRegistroCorrompido erc) {
			// Passed through unchanged, not wrapped like ExcecaoBanco.
			throw erc;
		} catch (ExcecaoBanco e) {
			// Database errors are rethrown with the generic database-access message attached.
			throw FabricaExcecao.getExcecaoBanco(MensagensSistema.MSG_ERRO_ACESSO_BANCO.getMensagem(), e);
		}

		return escrituracao;
	}

	/**
	 * Opens the new database and writes record 9999. It then writes the X001 and X990 records of
	 * each block, with one 9900 record naming each of them, plus the 9900 records for 0000, 9999
	 * and 9900, and the received 0000. Records 0005, 0015 and 0100 are copied from the
	 * contribuinte's database, and both databases are then closed.
	 */
	private void copiarDadosContribuinte(EscrituracaoFiscal escrituracao, Contribuinte contribuinte, Registro reg0000,
			ConfiguracaoConexaoPersistencia configs, String nomePersistencia) throws ExcecaoAcessoPersistencia,
			br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido {
		// cria os registros iniciais no BD da escrituração
		IPersistencia persistenciaEscrituracao = FachadaVepModuloPersistencia.getGerentePersistencia(escrituracao.getDescritor())
				.abrirPersistencia(nomePersistencia, escrituracao.getDescritor(), configs);
		persistenciaEscrituracao.getRegistroDAO().inserir(
				new Registro(0L, escrituracao.getDescritor().getMetadadosRegistro("9999"), true));
		Registro reg9900 = null;
		// Counts the 9900 records written inside the loop, two per block.
		int i = 0;
		for (MetadadosBloco bloco : escrituracao.getDescritor().getListaMetadadosBloco()) {
			persistenciaEscrituracao.getRegistroDAO().inserir(
					new Registro(0L, escrituracao.getDescritor().getMetadadosRegistro(bloco.getId() + "001"), true));

			persistenciaEscrituracao.getRegistroDAO().inserir(
					new Registro(0L, escrituracao.getDescritor().getMetadadosRegistro(bloco.getId() + "990"), true));

			// Each block gets two 9900 records whose REG_BLC field holds its opening and closing
			// record IDs. For example, block "C" yields C001 and C990.
			reg9900 = new Registro(1L, escrituracao.getDescritor().getMetadadosRegistro("9900"), true);
			reg9900.getCampo("REG_BLC").setValor(bloco.getId() + "001");

			persistenciaEscrituracao.getRegistroDAO().inserir(reg9900);

			reg9900 = new Registro(1L, escrituracao.getDescritor().getMetadadosRegistro("9900"), true);
			reg9900.getCampo("REG_BLC").setValor(bloco.getId() + "990");

			persistenciaEscrituracao.getRegistroDAO().inserir(reg9900);

			i += 2;
		}

		reg9900 = new Registro(1L, escrituracao.getDescritor().getMetadadosRegistro("9900"), true);
		reg9900.getCampo("REG_BLC").setValor("0000");
		persistenciaEscrituracao.getRegistroDAO().inserir(reg9900);

		reg9900 = new Registro(1L, escrituracao.getDescritor().getMetadadosRegistro("9900"), true);
		reg9900.getCampo("REG_BLC").setValor("9999");
		persistenciaEscrituracao.getRegistroDAO().inserir(reg9900);

		reg9900 = new Registro(1L, escrituracao.getDescritor().getMetadadosRegistro("9900"), true);
		// i + 3 counts the 9900 records written for the blocks plus those for 0000, 9999 and this
		// record itself. For example, 4 blocks give i = 8, so the value is 11.
		reg9900.getCampo("QTD_REG_BLC").setValor(((i + 1 + 1) + 1) + "");
		reg9900.getCampo("REG_BLC").setValor("9900");

		persistenciaEscrituracao.getRegistroDAO().inserir(reg9900);

		persistenciaEscrituracao.getRegistroDAO().inserir(reg0000); // insere o registro 0000 recebido

		// The contribuinte's database is opened with its own configuration and under its own
		// stored name.
		ConfiguracaoConexaoPersistencia configsContribuinte = PersistenciaEscrituracaoFiscal
				.getConfiguracaoCamadaPersistenciaVep(contribuinte);
		IPersistencia persistenciaContribuinte = FachadaVepModuloPersistencia.getGerentePersistencia(contribuinte.getDescritor())
				.abrirPersistencia(contribuinte.getNomeBD(), contribuinte.getDescritor(), configsContribuinte);

		// Only these three record types are copied from the contribuinte into the new
		// escrituração.
		List<String> registrosCopiados = new ArrayList<String>();
		registrosCopiados.add("0005");
		registrosCopiados.add("0015");
		registrosCopiados.add("0100");

		for (String idReg : registrosCopiados) {
			Iterable<Registro> registros = persistenciaContribuinte.getRegistroDAO().selecionarTodos(
					contribuinte.getDescritor().getMetadadosRegistro(idReg));
			for (Registro registro : registros) {
				escrituracao.getDescritor().getMetadadosRegistro(idReg);

				// Each source record is imported with 1L as the first argument. The source DAO is
				// passed along with the record.
				persistenciaEscrituracao.getRegistroDAO().importarRegistro(1L, registro, persistenciaContribuinte.getRegistroDAO());
			}
		}

		persistenciaContribuinte.fecharPersistencia();
		persistenciaEscrituracao.fecharPersistencia();
	}
}
