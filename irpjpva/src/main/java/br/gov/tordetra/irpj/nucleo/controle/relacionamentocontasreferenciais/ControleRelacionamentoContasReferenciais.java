/*
 * Maintains the mapping between one referential balance record and the accounting accounts mapped
 * to it, stored as K156 or K356 records under K155 or K355 records. setRegistro must run first: it
 * fixes the balance record, takes the period from its parent's PER_APUR and takes the referential
 * code from its CODIGO, and every query and write method reads these values. Query methods pass
 * these values as named parameters to persistence queries and return scrollable result sets.
 * Inclusion and exclusion methods insert or remove mapping records, recompute or propagate balance
 * values and hand replication to the injected IControleReplicarDadosEcd. The K355/K356 pair
 * replaces K155/K156 when the balance record is L300, P150, S150 or U150.
 */
package br.gov.tordetra.irpj.nucleo.controle.relacionamentocontasreferenciais;

import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.irpj.nucleo.controle.mapeamentocontas.ControleMapeamentoContas;
import br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecd.IControleReplicarDadosEcd;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.balanco.ContaContabilMapeamento;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.persistencia.EnumVepCamposEstruturais;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one balance record at a time as shared state and writes into the inherited perApur, so an
 * instance serves one balance record until setRegistro is called again.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_ECF", versaoInicial = 1, versaoFinal = 2)
@VersaoServico(versao = 1, interfaceServico = IControleRelacionamentoContasReferenciais.class)
public class ControleRelacionamentoContasReferenciais extends ControleMapeamentoContas implements IControleRelacionamentoContasReferenciais {

	/**
	 * Balance record being mapped, set by setRegistro, reloaded by atulaizarRegistroBalanco and
	 * overwritten in place by atualizarRegistroBalanco; every method that reads it fails with a
	 * NullPointerException before setRegistro.
	 */
	private Registro registroBalanco;
	/**
	 * Copy of the balance record's CODIGO taken in setRegistro; later edits to that field are not
	 * reflected here until setRegistro runs again.
	 */
	private String codCtaRef;
	/**
	 * Must be injected before any inclusion, exclusion or balance update, since those methods call
	 * it without a null check.
	 */
	private IControleReplicarDadosEcd controleReplicarDadosEcd;

	public void setControleReplicarDadosEcd(
			IControleReplicarDadosEcd controleReplicarDadosEcd) {
		this.controleReplicarDadosEcd = controleReplicarDadosEcd;
	}

	public IControleReplicarDadosEcd getControleReplicarDadosEcd() {
		return controleReplicarDadosEcd;
	}

	/**
	 * Chooses the register pair for every query and write: true for L300, P150, S150 and U150,
	 * giving K355/K356, and false for every other balance type, giving K155/K156.
	 */
	private boolean isK35_() {
		return "L300".equals(registroBalanco.getMetadadosRegistro().getId())
				|| "P150".equals(registroBalanco.getMetadadosRegistro().getId())
				|| "S150".equals(registroBalanco.getMetadadosRegistro().getId())
				|| "U150".equals(registroBalanco.getMetadadosRegistro().getId());
	}

	@Override
	protected List<ParametroCampoValor> montarParametros(String filtro) {
		// For an L300 balance this yields K_55 = "K355" and K_56 = "K356"; for an L100 balance it
		// yields "K155" and "K156".
		ParametroCampoValor paramK55 = new ParametroCampoValor("K_55", isK35_() ? "K355" : "K155");
		ParametroCampoValor paramK56 = new ParametroCampoValor("K_56", isK35_() ? "K356" : "K156");
		// Reads CODIGO straight from the balance record instead of the cached codCtaRef, so this
		// parameter follows any change made to the record after setRegistro.
		ParametroCampoValor paramCodCtaRef = new ParametroCampoValor("COD_CTA_REF", registroBalanco.getCampo("CODIGO").getValor());
		ParametroCampoValor paramPerApur = new ParametroCampoValor("PER_APUR", perApur);
		ParametroCampoValor paramWhere = new ParametroCampoValor("FILTRO", filtro);
		List<ParametroCampoValor> params = new ArrayList<ParametroCampoValor>();
		params.add(paramCodCtaRef);
		params.add(paramPerApur);
		params.add(paramK55);
		params.add(paramK56);
		params.add(paramWhere);
		return params;
	}

	/**
	 * Lists the accounts mapped to the current referential code and period; the K_55/K_56
	 * parameters let a single query text serve both register pairs.
	 */
	public ResultSet obterContas()
			throws ExcecaoAcessoPersistencia {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("COD_CTA_REF", codCtaRef));
		parametros.add(new ParametroCampoValor("PER_APUR", perApur));
		parametros.add(new ParametroCampoValor("K_55", isK35_() ? "K355" : "K155"));
		parametros.add(new ParametroCampoValor("K_56", isK35_() ? "K356" : "K156"));

		return persistencia.getRegistroDAO().executarPesquisaScrollable(EnumQueries.OBTER_CONTAS.name(), parametros);
	}

	/**
	 * Same filters as obterContas, narrowed to one accounting account code, to list that account's
	 * cost centres.
	 */
	public ResultSet obterCentrosCustos(String codCta)
			throws ExcecaoAcessoPersistencia {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("COD_CTA_REF", codCtaRef));
		parametros.add(new ParametroCampoValor("COD_CTA", codCta));
		parametros.add(new ParametroCampoValor("PER_APUR", perApur));
		parametros.add(new ParametroCampoValor("K_55", isK35_() ? "K355" : "K155"));
		parametros.add(new ParametroCampoValor("K_56", isK35_() ? "K356" : "K156"));

		return persistencia.getRegistroDAO().executarPesquisaScrollable(
				EnumQueries.OBTER_CENTROS_DE_CUSTOS.name(), parametros);
	}

	/**
	 * Obtem as contas mapeadas para a conta referencial do registro de
	 * balanco atual, no periodo de apuracao atual.
	 */
	public ResultSet obterContaBalanco()
			throws ExcecaoAcessoPersistencia {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// REG and REG_PAI pass the balance register id and its parent's id; the balance metadata
		// must have a parent, or getId fails on null.
		parametros.add(new ParametroCampoValor("REG", registroBalanco.getMetadadosRegistro().getId()));
		parametros.add(new ParametroCampoValor("REG_PAI", registroBalanco
				.getMetadadosRegistro().getMetadadosRegistroPai().getId()));
		parametros.add(new ParametroCampoValor("COD_CTA_REF", codCtaRef));
		parametros.add(new ParametroCampoValor("PER_APUR", perApur));

		return persistencia.getRegistroDAO().executarPesquisaScrollable(
				EnumQueries.OBTER_CONTA_BALANCO.name(), parametros);
	}
	
	/**
	 * The V2 queries receive only the referential code and period, with no K_55/K_56 parameters,
	 * so they do not switch between the K1xx and K3xx pairs here.
	 */
	public ResultSet obterContasV2()
		throws ExcecaoAcessoPersistencia {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("COD_CTA_REF", codCtaRef));
		parametros.add(new ParametroCampoValor("PER_APUR", perApur));
		
		return persistencia.getRegistroDAO().executarPesquisaScrollable(EnumQueries.OBTER_CONTAS_V2.name(), parametros);
	}
	
	public ResultSet obterCentrosCustosV2(String codCta)
		throws ExcecaoAcessoPersistencia {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("COD_CTA_REF", codCtaRef));
		parametros.add(new ParametroCampoValor("COD_CTA",codCta));
		parametros.add(new ParametroCampoValor("PER_APUR", perApur));
		
		return persistencia.getRegistroDAO().executarPesquisaScrollable(EnumQueries.OBTER_CENTROS_DE_CUSTOS_V2.name(), parametros);
	}
	
	/**
	 * Narrows the V2-style filter to one account and one cost centre code to read the original
	 * balances of that pair.
	 */
	public ResultSet obterSaldoOriginal(String codCta, String codCCus)
		throws ExcecaoAcessoPersistencia {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("COD_CTA_REF", codCtaRef));
		parametros.add(new ParametroCampoValor("COD_CTA", codCta));
		parametros.add(new ParametroCampoValor("CCUS", codCCus));
		parametros.add(new ParametroCampoValor("PER_APUR", perApur));
		
		return persistencia.getRegistroDAO().executarPesquisaScrollable(EnumQueries.OBTER_SALDOS_ORIGINAIS.name(), parametros);
	}

	/**
	 * Loads the balance record's parent through its parent id and returns that parent's PER_APUR,
	 * so the period always comes from the stored parent and not from the balance record.
	 */
	private String obterPeriodo() throws ExcecaoRegistroCorrompido,
			ExcecaoAcessoPersistencia {
		MetadadosRegistro metadadosRegistroPai = registroBalanco
				.getMetadadosRegistro().getMetadadosRegistroPai();
		Long idRegistroPai = registroBalanco.getIdPai();
		Registro registroPai = persistencia.getRegistroDAO().selecionarRegistro(
				metadadosRegistroPai, idRegistroPai);
		return registroPai.getCampo("PER_APUR").getValor();
	}

	/**
	 * Entry point that must precede every other method: it fills registroBalanco, perApur and
	 * codCtaRef, which the rest of the class reads.
	 */
	public void setRegistro(Registro registro)
			throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		registroBalanco = registro;
		// Runs after the assignment above because obterPeriodo reads registroBalanco to find the
		// parent.
		perApur = obterPeriodo();
		codCtaRef = registroBalanco.getCampo("CODIGO").getValor();
	}
	

	public Registro getRegistroBalanco() {
		return registroBalanco;

	}
	
	/**
	 * Replaces the cached balance record with the stored copy, dropping any unsaved in-memory
	 * changes, and returns the new object.
	 */
	public Registro atulaizarRegistroBalanco() {
		registroBalanco = persistencia.getRegistroDAO().selecionarRegistro(registroBalanco.getMetadadosRegistro(), registroBalanco.getId());
		return registroBalanco;
	}

	/**
	 * Looks up the K156 metadata first and switches to K356 only when isK35_ holds.
	 */
	public MetadadosRegistro obterMetadadosRegistroK56() {
		MetadadosRegistro metadadosRegistroK56 = descritor
				.getMetadadosRegistro("K156");
		if (isK35_()) {
			metadadosRegistroK56 = descritor.getMetadadosRegistro("K356");
		}
		return metadadosRegistroK56;
	}
	
	/**
	 * SELECIONAR REGISTRO K156 (OU K356) E REMOVER
	 * 
	 * @param idK56
	 */
	public void excluirMapeamento(String idK56)
			throws ExcecaoRegistroCorrompido, NumberFormatException, ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ExcecaoVEP {

		MetadadosRegistro metadadosRegistroK56 = descritor
				.getMetadadosRegistro("K156");
		if (isK35_()) {
			metadadosRegistroK56 = descritor.getMetadadosRegistro("K356");
		}
		// idK56 must be a decimal number; otherwise Long.valueOf throws NumberFormatException
		// before anything is read or removed.
		Registro registro = persistencia.getRegistroDAO().selecionarRegistro(
				metadadosRegistroK56, Long.valueOf(idK56));
		
		// An id that matches no record ends the call without changing anything.
		if (registro == null) return;
		
		persistencia.getRegistroDAO().remover(registro);
		// Propagation runs with the removed record, so the balance side is updated after the
		// deletion.
		controleReplicarDadosEcd.propagarAlteracaoRegistroK56ParaBalanco(registro);

		// Only the K155/K156 pair walks up from the K156 record to its K155 and then to the K030
		// parent to read the period; the K3xx pair stops after propagation.
		if (!isK35_()) {
			Registro registroK55 = persistencia.getRegistroDAO()
					.selecionarRegistro(
							registro.getMetadadosRegistro()
									.getMetadadosRegistroPai(),
							registro.getIdPai());
			Registro registroK030 = persistencia.getRegistroDAO()
					.selecionarRegistro(
							registroK55.getMetadadosRegistro()
									.getMetadadosRegistroPai(),
							registroK55.getIdPai());
			// When the K030 period starts with "T", the balance is reread so that
			// atualizarPosterior receives the state saved after the removal, together with that
			// period.
			if (registroK030.getCampo("PER_APUR").getValor().substring(0, 1)
					.equals("T")) {
				Registro balancoAtualizado = persistencia.getRegistroDAO()
						.selecionarRegistro(registroBalanco.getMetadadosRegistro(), registroBalanco.getId());
				controleReplicarDadosEcd.atualizarPosterior(
						balancoAtualizado,
						registroK030.getCampo("PER_APUR").getValor());
			}
		}

	}

	/**
	 * The codCtaRef argument hides the field of the same name, so the query filters by the
	 * caller's referential code, while the period still comes from the field set by setRegistro.
	 */
	public void excluirMapeamentosPorConta(String codCta, String codCtaRef)
		throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ExcecaoRegistroCorrompido, ExcecaoVEP {
		MetadadosRegistro metadadosRegistroK56 = obterMetadadosRegistroK56();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("COD_CTA", codCta));
		parametros.add(new ParametroCampoValor("COD_CTA_REF", codCtaRef));
		parametros.add(new ParametroCampoValor("PER_APUR",perApur));
		parametros.add(new ParametroCampoValor("K_55", isK35_() ? "K355" : "K155"));
		parametros.add(new ParametroCampoValor("K_56", isK35_() ? "K356" : "K156"));
		IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistroK56, EnumQueries.OBTER_MAPEAMENTOS_EXCLUIR.name(), parametros);
		// Each match gets the same per-record handling as excluirMapeamento: removal, propagation
		// to the balance and, for the K155/K156 pair, the follow-up by period.
		for(Registro registro : registros) {
			persistencia.getRegistroDAO().remover(registro);

			controleReplicarDadosEcd.propagarAlteracaoRegistroK56ParaBalanco(registro);
			
			if (!isK35_()) {
				Registro registroK55 = persistencia.getRegistroDAO().selecionarRegistro(registro.getMetadadosRegistro().getMetadadosRegistroPai(), registro.getIdPai());
				Registro registroK030 = persistencia.getRegistroDAO().selecionarRegistro(registroK55.getMetadadosRegistro().getMetadadosRegistroPai(),
						registroK55.getIdPai());
				if (registroK030.getCampo("PER_APUR").getValor().substring(0, 1)
						.equals("T")) {
					Registro balancoAtualizado = persistencia
							.getRegistroDAO().selecionarRegistro(
									registroBalanco
											.getMetadadosRegistro(),
											registroBalanco.getId());
					controleReplicarDadosEcd.atualizarPosterior(
							balancoAtualizado,
							registroK030
									.getCampo("PER_APUR")
									.getValor());
				}
			}
		}
		
		// The iterator is closed only after the loop has consumed every match.
		registros.fechar();
	}

	/**
	 * Counts J051 records under the given J050 id with the same cost centre code and reports true
	 * only when the count is zero, e.g. 0 gives true and 2 gives false.
	 */
	private boolean isPrimeiroJ051(Integer idJ050, String codCcus)
		throws ExcecaoAcessoPersistencia {
		boolean isPrimeiraInclusaoCtaCCusto = false;
		
		List<FiltroCampoValorComparador> filtro = new ArrayList<FiltroCampoValorComparador>();
		filtro.add(new FiltroCampoValorComparador(
				EnumVepCamposEstruturais.ID_PAI.getNomeCampo(),
				String.valueOf(idJ050), EnumComparadores.IGUAL));
		filtro.add(new FiltroCampoValorComparador(
				"COD_CCUS", 
				codCcus, EnumComparadores.IGUAL));
		
		MetadadosRegistro metadadosRegistroJ051 = descritor.getMetadadosRegistro("J051");
		
		long qtdRegsJ051 = persistencia.getRegistroDAO().selecionarQuantidade(metadadosRegistroJ051, filtro);
		
		isPrimeiraInclusaoCtaCCusto = 
				(qtdRegsJ051 <= 0);
			
		return isPrimeiraInclusaoCtaCCusto;
	}
	
	/**
	 * INCLUIR MAPEAMENTO
	 * @param contasAnaliticas
	 * @throws ExcecaoAcessoPersistencia
	 * @throws ExcecaoLeituraTabelaExterna
	 * @throws ExcecaoRegistroCorrompido
	 * @throws ExcecaoVEP
	 * 
	 */
	@Aguarde(identificador = {"Incluindo contas selecionadas para mapeamento..."},tituloAcao="Incluindo contas selecionadas para mapeamento...",tituloJanela = "Aguarde...")
	public void incluirMapeamento(List<ContaContabilMapeamento> contasAnaliticas)
			throws ExcecaoAcessoPersistencia,ExcecaoLeituraTabelaExterna,ExcecaoRegistroCorrompido,ExcecaoVEP {

		Registro regK56;

		// Register type used below to reload the K55 parent by id, as in "K155" for an L100
		// balance.
		String tipoRegK55 = isK35_() ? "K355" : "K155";

		MetadadosRegistro metadadosRegistroK56 = obterMetadadosRegistroK56();
		
		MetadadosRegistro metadadosRegistroJ051 = descritor.getMetadadosRegistro("J051");

		for (ContaContabilMapeamento contaContabilMapeamento : contasAnaliticas) {
			if (contaContabilMapeamento.isAnalitica()
					&& contaContabilMapeamento.isSelecionada()) {
				// The new mapping record takes the account's K55 id as its parent and carries the
				// referential code plus the account's available balance and its debit/credit
				// indicator.
				regK56 = new Registro(contaContabilMapeamento.getIdK55()
						.intValue(), metadadosRegistroK56);
				regK56.getCampo("COD_CTA_REF").setValor(codCtaRef);
				BigDecimal sldDisponivel = contaContabilMapeamento
						.getSaldoDisponivel();
				regK56.getCampo("VL_SLD_FIN").setValor(
						UtilString.converteBigDecimalToString(sldDisponivel));
				regK56.getCampo("IND_VL_SLD_FIN").setValor(
						contaContabilMapeamento.getIndDCSaldoDisponivel());

				persistencia.getRegistroDAO().inserir(regK56);

				// Recomputes the balance record's total from all mappings right after this insert,
				// so each selected account updates the balance once.
				atualizarRegistroBalanco(metadadosRegistroK56);

				Registro regK55 = persistencia.getRegistroDAO().selecionarRegistro(
						descritor.getMetadadosRegistro(tipoRegK55),
						Long.valueOf(contaContabilMapeamento.getIdK55().intValue()));

				// The K030 grandparent supplies the period of the K55 just mapped, which is later
				// skipped when the mapping is copied to other periods.
				Registro registroK030 = persistencia.getRegistroDAO().selecionarRegistro(
						regK55.getMetadadosRegistro().getMetadadosRegistroPai(),
						regK55.getIdPai());
				String periodoJaInserido = registroK030.getCampo("PER_APUR")
						.getValor();
				// Only the K155/K156 pair with a period starting with "T" triggers
				// atualizarPosterior, with the balance reread from persistence.
				if (   (!isK35_() && registroK030.getCampo("PER_APUR").getValor()
								.substring(0, 1).equals("T")) ) {
					
					Registro balancoAtualizado = persistencia.getRegistroDAO().selecionarRegistro(registroBalanco.getMetadadosRegistro(), registroBalanco.getId());
					controleReplicarDadosEcd.atualizarPosterior(
							balancoAtualizado, periodoJaInserido);
				}

				
				boolean copiarSaldo = false;
				
				if (!existeJ051(contaContabilMapeamento)) {
					// Evaluated before the J051 insert below, since after the insert the count
					// would never be zero and saldo copying would never occur.
					copiarSaldo = isPrimeiroJ051(contaContabilMapeamento.getIdJ050(), contaContabilMapeamento.getCodCentroCusto());
	
					Registro regJ051 = new Registro(contaContabilMapeamento.getIdJ050().intValue(), metadadosRegistroJ051);
					regJ051.getCampo("COD_CCUS").setValor(contaContabilMapeamento.getCodCentroCusto());
					regJ051.getCampo("COD_CTA_REF").setValor(codCtaRef);
					
					persistencia.getRegistroDAO().inserir(regJ051);
					
					// Every K030 period is visited, so the mapping is repeated for the same
					// account and cost centre in each other period.
					List<String> periodos = obterPeriodos("K030");
					
					for(String periodo : periodos) {
						if (periodo.equals(periodoJaInserido)) continue;
		 
						List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
						parametros.add(new ParametroCampoValor("K_55", tipoRegK55));
						parametros.add(new ParametroCampoValor("COD_CTA",contaContabilMapeamento.getCodigo()));
						parametros.add(new ParametroCampoValor("COD_CCUS",regJ051.getCampo("COD_CCUS").getValor()));
						parametros.add(new ParametroCampoValor("PER_APUR",periodo));
						parametros.add(new ParametroCampoValor("DEB_CRED_INI",""));
						IIteradorRegistro iterador = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.OBTER_K55_POR_PERIODO.name(), parametros);
						// Only the first result is used; when it is null no mapping is created for
						// that period.
						Registro regK_55 = (Registro) iterador.next();
						iterador.fechar();
						if (regK_55!=null) {
							regK56 = new Registro(regK_55.getId().longValue(), metadadosRegistroK56);
							regK56.getCampo("COD_CTA_REF").setValor(codCtaRef);
							// When this is the first J051 for the cost centre, the K55's own final
							// balance and indicator are copied; otherwise the mapping starts at
							// "0" with indicator "D".
							if (copiarSaldo) {
								regK56.getCampo("VL_SLD_FIN").setValor(regK_55.getCampo("VL_SLD_FIN").getValor());
								regK56.getCampo("IND_VL_SLD_FIN").setValor(regK_55.getCampo("IND_VL_SLD_FIN").getValor());
							} else {
								regK56.getCampo("VL_SLD_FIN").setValor("0");
								regK56.getCampo("IND_VL_SLD_FIN").setValor("D");
							}
							persistencia.getRegistroDAO().inserir(regK56);
							// These extra mappings are propagated one by one instead of
							// recomputing the balance through atualizarRegistroBalanco.
							controleReplicarDadosEcd.propagarAlteracaoRegistroK56ParaBalanco(regK56);
						}
					}
				}

			}
		}

	}

	/**
	 * Differs from incluirMapeamento in three ways: it fills debit, credit and opening balance
	 * from a query, it propagates instead of recomputing the balance, and it delegates the other
	 * periods to replicarK56.
	 */
	@Aguarde(identificador = {"V2 - Incluindo contas selecionadas para mapeamento..."},tituloAcao="V2 - Incluindo contas selecionadas para mapeamento...",tituloJanela = "Aguarde...")
	
	public void incluirMapeamentoV2(List<ContaContabilMapeamento> contasAnaliticas)
			throws ExcecaoAcessoPersistencia,ExcecaoLeituraTabelaExterna,ExcecaoRegistroCorrompido,ExcecaoVEP {
	
		Registro regK56;
	
		String tipoRegK55 = isK35_() ? "K355" : "K155";
		String tipoRegK56 = isK35_() ? "K356" : "K156"; 
		
		MetadadosRegistro metadadosRegistroK56 = obterMetadadosRegistroK56();
		
		MetadadosRegistro metadadosRegistroJ051 = descritor.getMetadadosRegistro("J051");
		
		MetadadosRegistro metadadosRegistroJ050 = descritor.getMetadadosRegistro("J050");
	
		for (ContaContabilMapeamento contaContabilMapeamento : contasAnaliticas) {
			if (contaContabilMapeamento.isAnalitica()
				&& contaContabilMapeamento.isSelecionada()) {
				List<ParametroCampoValor>	params = new ArrayList<ParametroCampoValor>();
				params.add(new ParametroCampoValor("K_55", tipoRegK55));
				params.add(new ParametroCampoValor("K_56", tipoRegK56));
				params.add(new ParametroCampoValor("K55_ID", contaContabilMapeamento.getIdK55().toString()));
				// Reads the available balances of the selected K55 and keeps only the first row;
				// that row is used only for the K155/K156 pair.
				IIteradorRegistro iteradorSaldos = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.OBTER_SALDOS_DISPONIVEIS_K56.name(), params);
				Registro regSaldos = (Registro) iteradorSaldos.next(); //Para obter os saldos de informacao direta para K156
				iteradorSaldos.fechar();
				
				regK56 = new Registro(contaContabilMapeamento.getIdK55().intValue(), metadadosRegistroK56);
				regK56.getCampo("COD_CTA_REF").setValor(codCtaRef);
				BigDecimal sldDisponivel = contaContabilMapeamento.getSaldoDisponivel();
				regK56.getCampo("VL_SLD_FIN").setValor(UtilString.converteBigDecimalToString(sldDisponivel));
				regK56.getCampo("IND_VL_SLD_FIN").setValor(contaContabilMapeamento.getIndDCSaldoDisponivel());
				
				// Only K156 receives debit, credit and opening balance with its indicator; for
				// K356 these fields keep whatever the new record holds by default.
				if (!isK35_()) {
					regK56.getCampo("VL_DEB").setValor(regSaldos.getCampo("DEBITO").getValor());
					regK56.getCampo("VL_CRED").setValor(regSaldos.getCampo("CREDITO").getValor());
					regK56.getCampo("VL_SLD_INI").setValor(regSaldos.getCampo("SALDO_INICIAL").getValor());
					regK56.getCampo("IND_VL_SLD_INI").setValor(regSaldos.getCampo("IND_SALDO_INICIAL").getValor());
				}
	
				persistencia.getRegistroDAO().inserir(regK56);
				
				// The balance is updated by propagation from the new record, with no call to
				// atualizarRegistroBalanco in this version.
				controleReplicarDadosEcd.propagarAlteracaoRegistroK56ParaBalanco(regK56);
	
				Registro regK55 = persistencia.getRegistroDAO().selecionarRegistro(
					descritor.getMetadadosRegistro(tipoRegK55),
					Long.valueOf(contaContabilMapeamento.getIdK55().intValue()));
	
				Registro registroK030 = persistencia.getRegistroDAO().selecionarRegistro(
					regK55.getMetadadosRegistro().getMetadadosRegistroPai(),
					regK55.getIdPai());
				String periodoJaInserido = registroK030.getCampo("PER_APUR").getValor();
				if (   (!isK35_() && registroK030.getCampo("PER_APUR").getValor().substring(0, 1).equals("T")) ) {
				
					Registro balancoAtualizado = persistencia.getRegistroDAO().selecionarRegistro(registroBalanco.getMetadadosRegistro(), registroBalanco.getId());
					controleReplicarDadosEcd.atualizarPosterior(balancoAtualizado, periodoJaInserido);
				}
	
				//Cria J051
				if (!existeJ051(contaContabilMapeamento)) {
					Registro regJ051 = new Registro(contaContabilMapeamento.getIdJ050().intValue(), metadadosRegistroJ051);
					regJ051.getCampo("COD_CCUS").setValor(contaContabilMapeamento.getCodCentroCusto());
					regJ051.getCampo("COD_CTA_REF").setValor(codCtaRef);
					
					persistencia.getRegistroDAO().inserir(regJ051);
						
					// The register pair passed to replicarK56 comes from the J050's COD_NAT, not
					// from isK35_: "01", "02" and "03" select K155/K156, "04" selects K355/K356,
					// and any other code replicates nothing.
					Registro regJ050 = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistroJ050, Long.valueOf(contaContabilMapeamento.getIdJ050().longValue()));
					String codNatJ050 = regJ050.getCampo("COD_NAT").getValor();
					if ("01".equals(codNatJ050) || "02".equals(codNatJ050) || "03".equals(codNatJ050)) {
						controleReplicarDadosEcd.replicarK56("K155", "K156", contaContabilMapeamento.getCodigo(), regJ051);
					} else if ("04".equals(codNatJ050)) {
						controleReplicarDadosEcd.replicarK56("K355", "K356", contaContabilMapeamento.getCodigo(), regJ051);
					}
				}
	
			}
		}

	}

	
	/**
	 * Collects PER_APUR from every record of the given register type, in the order the iterator
	 * returns them, and may hold duplicates if two records share a period.
	 */
	private List<String> obterPeriodos(String registroPeriodo)  throws ExcecaoAcessoPersistencia {
		List<String> retorno = new ArrayList<String>();
		MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro(registroPeriodo);
		IIteradorRegistro registros = persistencia.getRegistroDAO().selecionarTodos(metadadosRegistro);
		for (Registro registro : registros) {
			retorno.add(registro.getCampo("PER_APUR").getValor());
		}
		registros.fechar();
		return retorno;
	}

	
	
	/**
	 * Rebuilds the balance record's value from the sum of all its mappings and saves it; the given
	 * metadata must have a parent and a grandparent, whose ids are sent as REG_MAP_PAI and
	 * REG_MAP_AVO.
	 */
	public void atualizarRegistroBalanco(MetadadosRegistro metadadosRegistroK56) throws ExcecaoAcessoPersistencia,ExcecaoLeituraTabelaExterna {

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("REG_MAP", metadadosRegistroK56.getId()));
		parametros.add(new ParametroCampoValor("REG_MAP_PAI",metadadosRegistroK56.getMetadadosRegistroPai().getId()));
		parametros.add(new ParametroCampoValor("REG_MAP_AVO",metadadosRegistroK56.getMetadadosRegistroPai().getMetadadosRegistroPai().getId()));
		parametros.add(new ParametroCampoValor("REG_BAL",registroBalanco.getMetadadosRegistro().getId()));
		parametros.add(new ParametroCampoValor("REG_BAL_PAI",registroBalanco.getMetadadosRegistro().getMetadadosRegistroPai().getId()));
		parametros.add(new ParametroCampoValor("COD_CTA_REF",registroBalanco.getCampo("CODIGO").getValor()));
		parametros.add(new ParametroCampoValor("PER_APUR",perApur));
		IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.OBTER_SOMA_MAPEAMENTOS.name(), parametros);
		// Only the first row is read; when there is no row, the balance record is left unchanged
		// and nothing is propagated.
		Registro registro = registros.proximo();
		registros.fechar();
		if (registro != null) {
			// The sum arrives with a decimal comma, so "-1234,50" becomes BigDecimal -1234.50 once
			// the comma is turned into a point.
			BigDecimal soma = new BigDecimal(registro.getCampo(0).getValor()
					.replace(',', '.'));

			String campoValor = "VALOR";
			// L100, P100, S100 and U100 store the total in VAL_CTA_REF_FIN; every other balance
			// type uses VALOR, and the indicator field name is built from it, e.g. IND_VALOR.
			if ("L100".equals(registroBalanco.getMetadadosRegistro().getId())
					|| "P100".equals(registroBalanco.getMetadadosRegistro()
							.getId())
					|| "S100".equals(registroBalanco.getMetadadosRegistro()
							.getId())
					|| "U100".equals(registroBalanco.getMetadadosRegistro()
							.getId())) {
				campoValor = "VAL_CTA_REF_FIN";
			}
			String campoIndicador = "IND_" + campoValor;

			// The indicator defaults to "D", and zero also stays "D"; only a negative sum switches
			// it to "C".
			registroBalanco.getCampo(campoIndicador).setValor("D");

			if (soma.compareTo(BigDecimal.ZERO) < 0) {
				registroBalanco.getCampo(campoIndicador).setValor("C");
			}

			// Stores the absolute value in comma notation, so -1234.50 becomes "1234,50" with
			// indicator "C"; toPlainString keeps exponent notation out of the text.
			registroBalanco.getCampo(campoValor).setValor(
					soma.abs().toPlainString().replace('.', ','));

			persistencia.getRegistroDAO().atualizar(registroBalanco);

			// After the save, the stored value field is passed on so that ascending synthetic
			// accounts for the same period can be updated from it.
			controleReplicarDadosEcd
					.atualizarValorContasSinteticasAscendentes(
							registroBalanco,
							registroBalanco.getMetadadosRegistro()
									.getMetadadosCampo(campoValor), perApur);
		}

	}
	
	/**
	 * Reports whether at least one J051 matches the current referential code, the account, its
	 * cost centre and its J050 id, and closes the iterator before returning.
	 */
	private boolean existeJ051(ContaContabilMapeamento conta) throws ExcecaoAcessoPersistencia {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("COD_CTA_REF", codCtaRef));
		parametros.add(new ParametroCampoValor("COD_CTA", conta.getCodigo()));
		parametros.add(new ParametroCampoValor("COD_CCUS", conta.getCodCentroCusto()));
		parametros.add(new ParametroCampoValor("ID_J050", conta.getIdJ050().toString()));
		
		IIteradorRegistro resultado = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.OBTER_J051.name(), parametros);
		
		boolean retorno = resultado.hasNext();
		
		resultado.fechar();
		
		return retorno;
	}
	
}
