/*
 * Copies e-Lalur data into the e-Lacs side of the same bookkeeping. For entries, each M300 updates
 * its linked M350, and its M305/M310/M312/M315 children are written as M355/M360/M362/M365 under
 * that M350 through a batch insert built for that M300. Transport formulas then run for every
 * period, and Part B balances are recalculated. For Part B, the M010 and M410 rows are inserted
 * again with TRIBUTO set to C, and balances are recalculated. The setters must supply persistence,
 * bookkeeping and the object factory before either copy runs.
 */
package br.gov.tordetra.irpj.nucleo.controle.copia.elalur.elacs;

import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.comum.nucleo.controle.insercaolote.ControleInsercaoLoteRegistrosEspecificados;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.irpjpva.nucleo.controle.controlesaldos.IControleGerarSaldosParteB;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.validador.formula.coletor.IControleColetarFormulas;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.controles.IControleInsercaoLote;
import br.gov.tordetra.vepxml.validador.controles.IControleOcorrencia;
import br.gov.tordetra.vepxml.validador.controles.impl.ControleOcorrencia;

import com.google.inject.Inject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Serves descriptor module versions 1 to 4; the subclass that reads M010 with another query covers
 * versions 5 to 12.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_DESCRITOR_ESCRITURACAO", versaoInicial = 1, versaoFinal = 4)
@VersaoServico(interfaceServico = IControleCopiarElalurElacs.class, versao = 1)
public class ControleCopiarElalurElacs implements IControleCopiarElalurElacs {

	@Inject
	protected SessaoVep sessao;

	/**
	 * The two arrays are paired by index: children of origin type i are copied into destination
	 * type i, so both arrays must keep the same length and order. The destination array also names
	 * the types the batch insert writes.
	 */
	static String [] regsOrigem  = {"M305", "M310", "M312", "M315"};
	static String [] regsDestino = {"M355", "M360", "M362", "M365"};

	/**
	 * Each text serves as both the action title and the identifier of its wait window.
	 */
	public static final String AGUARDE_COPIAR_LANCAMENTOS = "Realizando cópia de lançamentos...";
	public static final String AGUARDE_COPIAR_PARTE_B = "Realizando cópia de contas...";

	protected IPersistencia persistencia;
	protected Escrituracao escrituracao;

	private FabricaObjetosVep fabricaObjetos;

	public void setPersistencia(IPersistencia persistencia) {
		this.persistencia = persistencia;
	}

	public void setEscrituracao(Escrituracao escrituracao) {
		this.escrituracao = escrituracao;
	}

	/**
	 * Both the injected session and this factory are handed to the formula collector in
	 * efetuarTransportes, so this setter, together with the persistence and bookkeeping setters,
	 * must run before entries are copied.
	 */
	public void setFabricaObjetos(FabricaObjetosVep fabricaObjetos) {
		this.fabricaObjetos = fabricaObjetos;
		// the editor's factory hands on the session the transports run in
		fabricaObjetos.injetarAtributosDoObjeto(this);
	}

	/**
	 * With no M300 records, only a no-records message is shown, and no transports or balance
	 * recalculation take place.
	 */
	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = AGUARDE_COPIAR_LANCAMENTOS, identificador = AGUARDE_COPIAR_LANCAMENTOS)
	public void copiarLancamentosELalurParaELacs() throws ExcecaoAcessoPersistencia {
		MetadadosRegistro metadadosRegistroM350 =
				escrituracao.getDescritor().getMetadadosRegistro("M350");
		IIteradorRegistro iteradorM300 =
				persistencia.getRegistroDAO().executarPesquisa(EnumQueries.OBTER_REGISTROS_M300.name(), new ArrayList<>());

		// Counted while iterating, since the iterator gives no size; the count decides the closing
		// message and is formatted into the success text.
		long qtdRegsM300 = 0L;
		for (Registro registroM300 : iteradorM300) {
			qtdRegsM300++;
			List<FiltroCampoValorComparador> parametros = new ArrayList<>();

			// The M350 is found by its own ID matching the M300's ID_350. When none matches, the
			// update is skipped, but the children are still copied under that ID_350.
			parametros.add(new  FiltroCampoValorComparador("ID", registroM300.getCampo("ID_350").getValor(), EnumComparadores.IGUAL));
			Registro regM350 =
					persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistroM350, parametros);

			if (regM350 != null) {
				regM350.getCampo("IND_RELACAO").setValor(registroM300.getCampo("IND_RELACAO").getValor());
				regM350.getCampo("VALOR").setValor(registroM300.getCampo("VALOR").getValor());
				regM350.getCampo("HIST_LAN_LAL").setValor(registroM300.getCampo("HIST_LAN_LAL").getValor());
				persistencia.getRegistroDAO().atualizar(regM350);
			}

			// A new occurrence counter and batch insert, with fresh temporary files, are built for
			// each M300, so that M300's children reach the database at the flush below, before the
			// next M300 is read.
			IControleOcorrencia controleOcorrencia = new ControleOcorrencia(escrituracao.getDescritor());
			IControleInsercaoLote controleInsercaoLote =
					new ControleInsercaoLoteRegistrosEspecificados(escrituracao.getDescritor(), persistencia,
							controleOcorrencia, Arrays.asList(regsDestino));
			try {
				controleInsercaoLote.criarArquivosTemporarios();
			} catch (ExcecaoManipulacaoArquivo e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}

			parametros.clear();
			parametros.add(new  FiltroCampoValorComparador("ID_PAI", registroM300.getCampo("ID_300").getValor(), EnumComparadores.IGUAL));

			for (int i=0; i < regsOrigem.length; i++) {
				MetadadosRegistro metadadosRegistroOrigem = escrituracao.getDescritor().getMetadadosRegistro(regsOrigem[i]);
				IIteradorRegistro iteradorRegsOrigem = persistencia.getRegistroDAO().selecionar(metadadosRegistroOrigem, parametros);
				MetadadosRegistro metadadosRegistroDestino = escrituracao.getDescritor().getMetadadosRegistro(regsDestino[i]);
				// The highest existing id is read once per destination type and per M300, and new
				// rows take the ids that follow it. For example, with a highest M360 id of 40 and
				// three M310 children, the copies get 41, 42 and 43.
				long maiorIdDestino = 0;
				maiorIdDestino = persistencia.getRegistroDAO().selecionarMaiorIdDeUmRegistro(metadadosRegistroDestino);
				for (Registro regOrigem : iteradorRegsOrigem) {
					// Every copy hangs under the M350 whose id is the M300's ID_350 parsed as a
					// long, so a non-numeric value there throws NumberFormatException.
					Registro regDestino = new Registro(Long.parseLong(registroM300.getCampo("ID_350").getValor()), metadadosRegistroDestino);
					regDestino.setId(maiorIdDestino += 1);
					List<MetadadosCampo> metadadosCampos = metadadosRegistroOrigem.getMetadadosCampos();
					// The loop starts at 1, so the first field of the origin layout is not copied;
					// every other field is copied into the destination field with the same id.
					for (int j=1; j < metadadosCampos.size(); j++) {
						MetadadosCampo metadadosCampo = metadadosCampos.get(j);
						regDestino.getCampo(metadadosCampo.getId()).setValor(regOrigem.getCampo(metadadosCampo.getId()).getValor());
					}
					controleOcorrencia.incrementaOcorrenciaRegistro(regDestino);
					controleInsercaoLote.insereRegistroEmArquivoTemporario(regDestino);
				}
				iteradorRegsOrigem.fechar();
			}

			// File errors at creation or at flush go to the exception handler, and the loop moves
			// on to the next M300.
			try {
				controleInsercaoLote.realizaFlushArquivosTemporariosParaBanco();
				controleInsercaoLote.removeArquivosTemporarios();
			} catch (ExcecaoManipulacaoArquivo e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		}
		iteradorM300.fechar();

		if (qtdRegsM300==0L) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(MensagensSistema.MSG_SEM_REGISTROS.getMensagem());
		} else {
			// Transports run only after all entries are copied, and the balance recalculation
			// follows them.
			efetuarTransportes(metadadosRegistroM350);
			executarControleSaldosM500();

			String msg = String.format(MensagensSistema.MSG_COPIA_LANCAMENTOS_ELALUR_ELACS_COM_SUCESSO.getMensagem(), qtdRegsM300);
			ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(msg);
		}
	}

	/**
	 * The factory version is set from this bookkeeping before the service is fetched, so the
	 * balance control matches its descriptor version. Persistence errors go to the exception
	 * handler instead of propagating.
	 */
	private void executarControleSaldosM500() {
		FabricaControle.getSingleton().setarVersao(escrituracao);
		IControleGerarSaldosParteB controleM500 = (IControleGerarSaldosParteB) FabricaControle.getSingleton().getServico(IControleGerarSaldosParteB.class);
		controleM500.setDescritor(escrituracao.getDescritor());
		controleM500.setPersistencia(persistencia);
		try {
			controleM500.calcularSaldosImportacao();
		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	/**
	 * Runs the M350 transport formulas once for each record of its parent type, passing that
	 * record's PER_APUR and id. The period is updated before each run, so a formula error message
	 * names the period that failed.
	 */
	private void efetuarTransportes(MetadadosRegistro metadadosRegistroM350) {
		String periodo = "";
		try {
			Registro reg0010 = persistencia.getRegistroDAO().selecionarRegistro(
					escrituracao.getDescritor().getMetadadosRegistro("0010"),
					Collections.emptyList());
			// The 0000, 0010 and 0020 records and the bookkeeping are put in the session before any
			// formula runs (the collector dates each period from the 0000).
			sessao.putObjetoNaSessao("Registro0000", persistencia.getRegistroDAO().selecionarRegistro(
					escrituracao.getDescritor().getMetadadosRegistro("0000"),
					Collections.emptyList()));
			sessao.putObjetoNaSessao("Registro0010", reg0010);
			sessao.putObjetoNaSessao(Escrituracao.class, escrituracao);
			Registro reg0020 = persistencia.getRegistroDAO().selecionarRegistro(
					escrituracao.getDescritor().getMetadadosRegistro("0020"),
					Collections.emptyList());
			sessao.putObjetoNaSessao("Registro0020", reg0020);
			sessao.putObjetoNaSessao(Escrituracao.class, escrituracao);

			IControleColetarFormulas coletor = (IControleColetarFormulas) FabricaControle.getSingleton().getServico(IControleColetarFormulas.class);
			// the collector (one for the program) runs in this session, not in that of an editor opened before
			coletor.inicializar(persistencia, escrituracao.getDescritor(), sessao, fabricaObjetos);

			IIteradorRegistro iteradorPeriodo =
					persistencia.getRegistroDAO().selecionarTodos(metadadosRegistroM350.getMetadadosRegistroPai());

			for (Registro reg030 : iteradorPeriodo) {
				periodo = reg030.getCampo("PER_APUR").getValor();
				coletor.executarFormulasTransporteHabilitacaoComReferenciadas(metadadosRegistroM350, periodo, reg030.getId());
			}
			iteradorPeriodo.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		} catch (InterpretadorFormulaException e) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(
					MensagensSistema.MSG_ERRO_FORMULA.getMensagem() + "(" +periodo+")"+ e.getMessage());
		} catch (NumberFormatException e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		} catch (ExcecaoLeituraTabelaExterna e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		} catch (ParseException e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	/**
	 * Named query for the Part B M010 accounts; subclasses override it for other descriptor
	 * versions.
	 */
	protected String getQueryObterM010() {
		return EnumQueries.OBTER_PARTEB_M010.name();
	}

	/**
	 * hasNext is read before each loop to record whether any rows came back. That choice decides
	 * between the no-records message and the balance recalculation.
	 */
	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = AGUARDE_COPIAR_PARTE_B, identificador = AGUARDE_COPIAR_PARTE_B)
	public void copiarParteBELalurParaELacs() throws ExcecaoAcessoPersistencia {

		IIteradorRegistro iteradorM010 =
				persistencia.getRegistroDAO().executarPesquisa(
						escrituracao.getDescritor().getMetadadosRegistro("M010"),
						getQueryObterM010(), new ArrayList<>());

		boolean isPossuiRegM010 = iteradorM010.hasNext();
		for (Registro registroM010 : iteradorM010) {
			// The row that was read is inserted again with id -1 and TRIBUTO set to C; the M410
			// loop below does the same.
			registroM010.setId(-1L);
			registroM010.getCampo("TRIBUTO").setValor("C");
			persistencia.getRegistroDAO().inserir(registroM010);
		}
		iteradorM010.fechar();

		IIteradorRegistro iteradorM410 =
				persistencia.getRegistroDAO().executarPesquisa(
						escrituracao.getDescritor().getMetadadosRegistro("M410"),
						EnumQueries.OBTER_PARTEB_M410.name(), new ArrayList<>());

		boolean isPossuiRegM410 = iteradorM410.hasNext();
		for (Registro registroM410 : iteradorM410) {
			registroM410.setId(-1L);
			registroM410.getCampo("TRIBUTO").setValor("C");
			persistencia.getRegistroDAO().inserir(registroM410);
		}
		iteradorM410.fechar();

		if (! isPossuiRegM010 && ! isPossuiRegM410) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(MensagensSistema.MSG_SEM_REGISTROS.getMensagem());
		} else {
			executarControleSaldosM500();
			ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(MensagensSistema.MSG_COPIA_PARTEB_ELALUR_ELACS_COM_SUCESSO.getMensagem());
		}
	}
}
