/*
 * Builds the running balances of one account for a ledger report, using periodic balance records
 * and individual postings loaded through the injected DAO. The initial balance is the signed sum
 * of the periodic records for the start month. When the period starts after day 1, the postings
 * from day 1 up to the day before are added to it. calcularSaldosDosDias must run before
 * recuperarListaObjetosPaginados, because it fills the date-to-balance map that the latter reads.
 * That map is used to stamp each day's closing balance onto that day's last posting. Throughout, a
 * "C" indicator adds and any other indicator subtracts.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.razao.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoLivroRazao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.entidadepesquisa.IEntidadePesquisa;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.contabilpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.controle.comum.entidades.ParametroPesquisaLivrosBalancete;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.razao.entidade.PartidaLancamento;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.razao.entidade.PartidaLancamentoSaldos;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.razao.entidade.SaldoPeriodico;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

public class ControleLivroRazao {
	/**
	 * Maps a posting date to the account balance at the end of that day. It is null until
	 * calcularSaldosDosDias runs, and that method replaces it with a fresh map on every call.
	 * Lookups need Date values that are equal to the millisecond.
	 */
	private Map<Date,PartidaLancamentoSaldos> listaSaldos;

	private IDaoLivroRazao daoLivroRazao;
	/**
	 * Stays null or empty until a query returns rows, so an empty result is queried again on the
	 * next call.
	 */
	private List<PartidaLancamento> listaPartidaLancamento = null;
	
	public ControleLivroRazao(IDaoLivroRazao daoLivroRazao) {
		this.daoLivroRazao = daoLivroRazao;
	}

	@SuppressWarnings("unchecked")
	public List<PartidaLancamento> getListaPartidaLancamento(IEntidadePesquisa parametros) throws SQLException, ExcecaoBanco {
		// The first non-empty result is cached and returned for any later parameters, even
		// different ones. The period query and the page query therefore share whichever list
		// was loaded first.
		if (listaPartidaLancamento == null || listaPartidaLancamento.isEmpty())
			listaPartidaLancamento = CustomResultSet.getListDomainEnt(new PartidaLancamento(),
					daoLivroRazao.getPartidaLancamentos(parametros));
		return listaPartidaLancamento;
	}

	/**
	 * Retorna o valor do saldo inicial para a conta ou subtotal apresentado no início da página do Livro Razão.
	 * 
	 * @return valor do saldo inicial para a conta ou subtotal apresentado no início da página do Livro Razão.
	 * @throws br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco
	 */
	public BigDecimal getValorSaldoInicial(IParametroPesquisa parametroPesquisa) throws ExcecaoBanco {
		String idConta  				 = ((ParametroPesquisaLivrosBalancete)parametroPesquisa).getIdConta();
		Date   dataInicial				 = ((ParametroPesquisaLivrosBalancete)parametroPesquisa).getDataParametroInicial();

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dataInicial);
		int diaInicialSelecao = calendar.get(Calendar.DAY_OF_MONTH);
		
		// A null periodic balance means no periodic record was picked for the account. The null is
		// then passed on to the caller instead of a zero balance.
		BigDecimal saldoInicial = getValorSaldoInicialSaldoPeriodico(idConta, dataInicial);
		
		if (saldoInicial != null) {
			// The periodic balance counts from day 1 of the month. For a start on day 15, the
			// postings of days 1 to 14 are added; a start on day 1 needs nothing added.
			if (diaInicialSelecao > 1) {
				saldoInicial = saldoInicial.add(getValorSaldoInicialPartidas(idConta, dataInicial)); // Adicionando as partidas
			}
			
			return saldoInicial;
        } else {
        	return null;
        }
	}

	/**
	 * Returns the signed sum of VL_SLD_INI over the records picked by getListaSaldoPeriodico, or
	 * null when none were picked, so callers can tell "no data" apart from a zero balance.
	 * Example: C 500 and D 200 give 300.
	 */
	private BigDecimal getValorSaldoInicialSaldoPeriodico(String  idConta, Date	  dataInicial) throws ExcecaoBanco {
		BigDecimal saldoInicial = new BigDecimal(0);
		List<SaldoPeriodico> listaSaldoPeriodico = getListaSaldoPeriodico(idConta,dataInicial);

		if (!listaSaldoPeriodico.isEmpty()) {
			for (SaldoPeriodico sP : listaSaldoPeriodico) {
				if (sP.getIND_DC_INI().equalsIgnoreCase("C")) {
					saldoInicial = saldoInicial.add(sP.getVL_SLD_INI());
				} else {
					saldoInicial = saldoInicial.subtract(sP.getVL_SLD_INI());
				}
			}
			return saldoInicial;
		} else {
			return null;
		}
	}

	/**
	 * Picks the periodic records whose DT_INI month equals the start month, comparing month
	 * numbers only (1 to 12) and never the year. Records of earlier months are skipped. If a
	 * later-month record comes before any match, its month is adopted instead. Once records are
	 * collected, the next later month ends the scan, so the result depends on the order in which
	 * the DAO returns rows. Example: start month 3 with rows in months 2, 4, 4 and 5 gives the two
	 * month-4 rows.
	 */
	private List<SaldoPeriodico> getListaSaldoPeriodico(String idConta, Date dataInicial) throws ExcecaoBanco {
		List<SaldoPeriodico> listaSaldoPeriodico = new ArrayList<SaldoPeriodico>();
		List<SaldoPeriodico> listaSPRetorno = new ArrayList<SaldoPeriodico>();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dataInicial);
		int mesInicial = calendar.get(Calendar.MONTH) + 1;

		try {
			listaSaldoPeriodico = CustomResultSet.getListDomainEnt(new SaldoPeriodico(), daoLivroRazao.saldoPeriodicoSelecionarPorConta(idConta));
		} catch (SQLException e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			throw new ExcecaoBanco(e);
		}

		for (SaldoPeriodico saldoPeriodico : listaSaldoPeriodico) {
			calendar.setTime(saldoPeriodico.getDT_INI());

			if (calendar.get(Calendar.MONTH) + 1 > mesInicial) {
				if (!listaSPRetorno.isEmpty()) {
					return listaSPRetorno;
				} else {
					mesInicial = calendar.get(Calendar.MONTH) + 1;
					listaSPRetorno.add(saldoPeriodico);
				}
			} else if (calendar.get(Calendar.MONTH) + 1 == mesInicial) {
				listaSPRetorno.add(saldoPeriodico);
			}
		}

		return listaSPRetorno;
	}

	/**
	 * Este método é utilizado para buscar os valores dos saldos iniciais das partidas que não foram abrangidas como o saldo periódico.
	 * O saldo periódico considera o saldo somente uma uma vez em um determinado mês, mesmo que na consulta seja aberta em muitos dias
	 * de um determinado mês por isso a necessidade de somar as partidas que não haviam caído dentro das datas consideradas no registro 
	 * de Saldo Periódico recuperado na pesquisa.
	 * 
	 * @param idConta
	 * @param dataInicial
	 * @return
	 * @throws ExcecaoBanco
	 */
	private BigDecimal getValorSaldoInicialPartidas(String idConta, Date dataInicial) throws ExcecaoBanco {
		Collection<PartidaLancamento> listaPartidaLancamento = new ArrayList<PartidaLancamento>();
		BigDecimal saldoInicial  						 = new BigDecimal(0);
		Date       dataFinalSaldoInicial 				 = new Date();
		ParametroPesquisaLivrosBalancete parametrosSaldoInicial	 = new ParametroPesquisaLivrosBalancete();

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dataInicial);

		// Builds the first day of the start month as text in year-month-day order, with the month
		// not zero-padded. For example, month 3 gives the year followed by "-3-01".
		String anoMes = String.valueOf(calendar.get(Calendar.YEAR)) + "-" + String.valueOf(calendar.get(Calendar.MONTH) + 1) + "-";

		Date dia1 = Formatador.stringYYYYMMDDParaDate(anoMes + "01");
		// The range ends one day (86,400,000 ms) before the start date, so postings of the start
		// day itself are left for the report body.
		dataFinalSaldoInicial.setTime(dataInicial.getTime() - 1000 * 60 * 60 * 24);

		parametrosSaldoInicial.setDataParametroInicial(dia1);
		parametrosSaldoInicial.setDataParametroFinal(dataFinalSaldoInicial);
		parametrosSaldoInicial.setIdConta(idConta);

		try {
			// Queries the DAO directly rather than through the cached list, so this range never
			// replaces or mixes with the report's own postings.
			listaPartidaLancamento = CustomResultSet.getListDomainEnt(new PartidaLancamento(),
					daoLivroRazao.getPartidaLancamentos(parametrosSaldoInicial));
		} catch (SQLException e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			throw new ExcecaoBanco(e);
		}

		PartidaLancamento partida;
		Iterator<PartidaLancamento> itPartidaLancamento = listaPartidaLancamento.iterator();
		while (itPartidaLancamento.hasNext()) {
			partida = itPartidaLancamento.next();

			if (partida.getIndicadorDCValorLancamento().equalsIgnoreCase("C")) {
				saldoInicial = saldoInicial.add(partida.getValorLancamento());
			} else {
				saldoInicial = saldoInicial.subtract(partida.getValorLancamento());
			}
		}

		return saldoInicial;
	}

	/**
	 * Fills listaSaldos with the closing balance of each posting day in the period, starting from
	 * getValorSaldoInicial; when that value is null, the map stays empty. Postings are read
	 * through the cached getListaPartidaLancamento. The walk detects day changes by date
	 * comparison, so it assumes the postings come in date order.
	 */
	public void calcularSaldosDosDias(IParametroPesquisa parametroPesquisa) throws ExcecaoBanco {
		this.listaSaldos = new HashMap<Date,PartidaLancamentoSaldos>();
		String idConta           		 	 = ((ParametroPesquisaLivrosBalancete)parametroPesquisa).getIdConta();
		Date   diaInicio    	 			 = ((ParametroPesquisaLivrosBalancete)parametroPesquisa).getDataParametroInicial();
		Date   diaFinal      			     = ((ParametroPesquisaLivrosBalancete)parametroPesquisa).getDataParametroFinal();
		
		Date								 dataLancamento      = new Date(); 
		PartidaLancamentoSaldos    			 partidaLancamentoSaldos = new PartidaLancamentoSaldos();
		Collection<PartidaLancamento> 	     listaPartidaLancamento = new ArrayList<PartidaLancamento>();
		
		// The initial balance is stored under the day before the start, as the balance carried
		// into the period.
		dataLancamento.setTime(diaInicio.getTime() - (1000*60*60*24)); // menos um dia

		BigDecimal saldo = getValorSaldoInicial(parametroPesquisa);
		
		if (saldo != null) {
			ParametroPesquisaLivrosBalancete parametrosPesquisa = new ParametroPesquisaLivrosBalancete();
			parametrosPesquisa.setIdConta(idConta);
			parametrosPesquisa.setDataParametroInicial(diaInicio);
			parametrosPesquisa.setDataParametroFinal(diaFinal);
			
			partidaLancamentoSaldos.setDataLancamento(dataLancamento);
			partidaLancamentoSaldos.setSaldoDoDia(saldo);
			listaSaldos.put(dataLancamento,partidaLancamentoSaldos);
			
			dataLancamento =  diaInicio;

			try {
				listaPartidaLancamento = getListaPartidaLancamento(parametrosPesquisa);
			} catch (SQLException e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
				throw new ExcecaoBanco(e);
			}

			PartidaLancamento partida;
			Iterator<PartidaLancamento> itPartidaLancamento = listaPartidaLancamento.iterator();
			while (itPartidaLancamento.hasNext()) {
				partida = itPartidaLancamento.next();
				
				// A later date closes the current day: the running balance, which already includes
				// every posting of that day, is stored under that day before moving on. Example:
				// an initial 100, then C 50 and D 20 on the start day and C 10 on the next day.
				// This stores 130 for the start day and, after the loop, 140 for the next day.
				if (partida.getDataLancamento().after(dataLancamento)) {
					partidaLancamentoSaldos = new PartidaLancamentoSaldos();
					partidaLancamentoSaldos.setDataLancamento(dataLancamento);
					partidaLancamentoSaldos.setSaldoDoDia(saldo);
					listaSaldos.put(dataLancamento,partidaLancamentoSaldos);
					
					dataLancamento = partida.getDataLancamento();
				} else if (!itPartidaLancamento.hasNext()) {
					System.out.println(partida.getDataLancamento());
					System.out.println(dataLancamento);
					partidaLancamentoSaldos = new PartidaLancamentoSaldos();
					partidaLancamentoSaldos.setDataLancamento(dataLancamento);
					partidaLancamentoSaldos.setSaldoDoDia(saldo);
					listaSaldos.put(dataLancamento,partidaLancamentoSaldos);
				}
				
				if (partida.getIndicadorDCValorLancamento().equalsIgnoreCase("C")) {
					saldo = saldo.add(partida.getValorLancamento());
				} else {
					saldo = saldo.subtract(partida.getValorLancamento());
				}
			}

			// Stores the closing balance of the last posting day. With no postings, this puts the
			// initial balance under the start date.
			partidaLancamentoSaldos = new PartidaLancamentoSaldos();
			partidaLancamentoSaldos.setDataLancamento(dataLancamento);
			partidaLancamentoSaldos.setSaldoDoDia(saldo);
			listaSaldos.put(dataLancamento,partidaLancamentoSaldos);
		}
	}
	
	/**
	 * Método utilizado para verificar se existe ao menos um registro de saldo periódico para os meses do período selecionado
	 * 
	 * @return staus
	 * @throws ExcecaoBanco 
	 */
	public boolean haDadosParaVisualizar(IParametroPesquisa parametroPesquisa) throws ExcecaoBanco {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(((ParametroPesquisaLivrosBalancete) parametroPesquisa).getDataParametroInicial());
		int mesInicial = calendar.get(Calendar.MONTH) + 1;

		calendar.setTime(((ParametroPesquisaLivrosBalancete) parametroPesquisa).getDataParametroFinal());
		int mesFinal = calendar.get(Calendar.MONTH) + 1;

		String idConta = ((ParametroPesquisaLivrosBalancete) parametroPesquisa).getIdConta();
		List<SaldoPeriodico> listaSaldoPeriodico;

		try {
			listaSaldoPeriodico = CustomResultSet.getListDomainEnt(new SaldoPeriodico(), daoLivroRazao.saldoPeriodicoSelecionarPorConta(idConta));
		} catch (SQLException e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			throw new ExcecaoBanco(e);
		}

		for (SaldoPeriodico saldoPeriodico : listaSaldoPeriodico) {
			calendar.setTime(saldoPeriodico.getDT_INI());
			int mesRegistroAtual = calendar.get(Calendar.MONTH) + 1;

			// Only month numbers are compared. A period whose start month is greater than its end
			// month, such as November to February (11 and 2), therefore matches no record and
			// yields false.
			if (mesRegistroAtual >= mesInicial && mesRegistroAtual <= mesFinal) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Copies the cached postings into a new collection that holds the same PartidaLancamento
	 * objects, so the balance and history set here also change the cached entries. When the date
	 * changes between two consecutive postings, the earlier posting gets that day's closing
	 * balance from listaSaldos, so each day's last posting carries it. The final posting of the
	 * list gets the balance for its own date.
	 */
	public Collection recuperarListaObjetosPaginados(IEntidadePesquisa parametros) throws ExcecaoBanco {
		PartidaLancamento partida = null;
		
		Collection result = recuperarListaObjetosPaginadosBase(parametros);
		
		if (!result.isEmpty()) {
			Iterator<PartidaLancamento> it = result.iterator();
			PartidaLancamento partidaAnterior;
			
			while (it.hasNext()) {
				partidaAnterior = partida;
				partida = it.next();
				
				if (partidaAnterior != null) {
					if (partida.getDataLancamento().after(partidaAnterior.getDataLancamento())) {
						if (partidaAnterior.getDataLancamento() != null) {
							if (this.listaSaldos != null && this.listaSaldos.get((partidaAnterior.getDataLancamento())) != null) {
								partidaAnterior.setSaldoDoDia((this.listaSaldos.get((partidaAnterior.getDataLancamento()))).getSaldoDoDia());
							} else {
								System.out.println("null");
							}
						} else {
							System.out.println("null");
						}
					}
				}
				
				if (!it.hasNext() && this.listaSaldos != null && this.listaSaldos.get((partida.getDataLancamento())) != null) {
					partida.setSaldoDoDia((this.listaSaldos.get((partida.getDataLancamento()))).getSaldoDoDia());
				}
				
				// Joins the standardized history description and the free history text with a
				// space, treating null parts as empty. The result is stored back into the
				// standardized description field.
				String historico = (partida.getDescricaoHistoricoPadronizado() != null ? partida.getDescricaoHistoricoPadronizado() + " " : "");
				historico += (partida.getHistorico() != null ? partida.getHistorico() : "");
				
				partida.setDescricaoHistoricoPadronizado(historico);
			}
		}
		
		return result;
	}
	
	private Collection recuperarListaObjetosPaginadosBase(IEntidadePesquisa parametros) throws ExcecaoBanco {
		Collection result = new ArrayList();
		try {
			result.addAll(getListaPartidaLancamento(parametros));
		} catch (SQLException e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			throw new ExcecaoBanco(e);
		}
		
		return result;
	}
}
