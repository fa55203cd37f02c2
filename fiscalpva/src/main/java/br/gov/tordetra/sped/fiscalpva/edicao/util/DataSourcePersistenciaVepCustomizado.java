/*
 * Serves item codes from one of two sources, chosen on each call by whether the CodItemIpm table
 * holds any item for the Registro0000 UF whose validity covers that record's DT_FIN. When such an
 * item exists, lookups and counts go to the table; otherwise they query the configured register
 * through the persistence DAO. parametrizar must run first, since it sets the register metadata,
 * the code and description fields and the optional filter. For the register path, a scrollable
 * cursor kept in scroll is shared by ordenarItens, filtrarDataSource, getScrollRegistros and
 * fechar, and each one that opens a new cursor closes the previous cursor first.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.util;

import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodItemIpm;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEPNaoChecada;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.datasource.IDataSource;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.datasource.ItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistroScrollable;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumOrdenacao;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametrosOrdenacao;

import com.google.inject.Inject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataSourcePersistenciaVepCustomizado implements IDataSource {
	/**
	 * Table singleton shared with every other user of CodItemIpm; methods here reload it per UF
	 * and parametrizar can change its validity date.
	 */
	protected CodItemIpm cii;
	@Inject
	protected SessaoVep sessao;
	protected MetadadosRegistro metadadosRegistro;
	protected String campoCodigo;
	protected String campoDescricao;
	protected String codMsg;
	protected ParametrosOrdenacao parametrosOrdenacao;
	protected int colunaOrdenar = 0;
	protected FiltroCampoValorComparador condicao;
	protected boolean validar;
	/* Data de validade dos codigos informada na configuracao ("dataValidaCodigos") */
	protected String dt0000; 
	
	@Inject
	protected DescritorEscrituracao descritorEscrituracao;
	@Inject
	protected IPersistencia persistenciaEscrituracao;
	
	
	/**
	 * Open cursor over the register's records, or null until ordenarItens or filtrarDataSource
	 * runs, or after fechar.
	 */
	protected IIteradorRegistroScrollable scroll;

	public DataSourcePersistenciaVepCustomizado() {
		// A table read failure is only printed, so construction still completes.
		try {
			cii = CodItemIpm.getsingleton();
			cii.inicializar();
		} catch (ExcecaoLeituraTabelaExterna e) {
			e.printStackTrace();
		}	
	}

	@Override
	public void parametrizar(Map<String, Object> configuracoes) {

		// The metadata must be resolved here, since the register path queries and reads fields
		// through it.
		metadadosRegistro = descritorEscrituracao
				.getMetadadosRegistro((String) configuracoes.get("registro"));
		campoCodigo = (String) configuracoes.get("campoCodigo");
		dt0000 = (String) configuracoes.get("dataValidaCodigos");
				
		// When the table applies, descriptions are read from DESC_COD, and the configured
		// campoDescricao is ignored.
		if (existeTabelaParaUFComCodigoDentroDaValidade() == false) {
			campoDescricao = (String) configuracoes.get("campoDescricao");
		}  else {
			campoDescricao = "DESC_COD";
		}
        
		validar = true;
		codMsg = "";
		// Validation is turned off only by the exact string "false"; codMsg is read from the
		// configuration only while validating and stays empty otherwise.
		String strValidar = (String) configuracoes.get("validar");
		if (strValidar != null && strValidar.equals("false")) {
			validar = false;
		} else {
			codMsg = (String) configuracoes.get("codMsg");

		}
		String strCondicao = (String) configuracoes.get("condicao");
		if (strCondicao != null) {
			// The condition is expected as field|comparator|value, for example "TIPO|IGUAL|1",
			// which filters TIPO equal to 1; fewer than three parts or an unknown comparator name
			// throws.
			String[] temp = strCondicao.split("\\|");
			condicao = new FiltroCampoValorComparador(temp[0], temp[2],
					EnumComparadores.valueOf(temp[1]));
		}
		
		//Caso exista o campo "DT_FIN" no registo 0000, então os itens da tabela externa deverão ser filtrados conforme a data final do arquivo
		if (sessao != null) {
			Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
			if (reg0000 != null)
			{
				boolean possuiDTFin = reg0000.getMetadadosRegistro().getMetadadosCampos().stream()
						.filter(metadadosCampo -> "DT_FIN".equals(metadadosCampo.getId()))
						.findAny()
						.orElse(null) != null;
	
				if (possuiDTFin)
				{
					String dtFin0000 = reg0000.getCampo("DT_FIN").getValor();
					Date dataCodigos = UtilData.converterDataSped2Date(dtFin0000);
					
					// An existing parameter map is reused, so the table keeps its other parameters
					// and only the validity date is replaced.
					Map<String, Object> configuracoesCii = cii.getParametros();
					if (configuracoesCii == null)
					{
						configuracoesCii = new HashMap<String, Object>();
						
					}
					
					configuracoesCii.put("dataValidaCodigos", dataCodigos);
					
					cii.parametrizar(configuracoesCii);					
				}
			}	
		}
	}

	@Override
	public boolean existe(String codigo) throws ExcecaoAcessoPersistencia {
	
		// When the table applies, any code is accepted without looking it up.
		if (existeTabelaParaUFComCodigoDentroDaValidade() == false) {
			List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
			FiltroCampoValorComparador filtroCodigo = new FiltroCampoValorComparador(campoCodigo, codigo, EnumComparadores.IGUAL);
			filtros.add(filtroCodigo);
			if (condicao != null) {
				filtros.add(condicao);
			}
				// Counts records equal to the code, together with condicao when one was set.
				return persistenciaEscrituracao.getRegistroDAO().selecionarQuantidade(metadadosRegistro, filtros) > 0;
		} else {
			return true;
		}
	}

	@Override
	public String getCodigoMensagem() {
		return codMsg;
	}

	@Override
	public Map<String, List<IItemDataSourceComValidade>> getItens() {
		return null;
	}

	@Override
	public IItemDataSourceComValidade getItem(String codigo)
			throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		
		
		if (existeTabelaParaUFComCodigoDentroDaValidade() == false) {
			List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
			FiltroCampoValorComparador filtroCodigo = new FiltroCampoValorComparador(campoCodigo, codigo, EnumComparadores.IGUAL);
			filtros.add(filtroCodigo);
			if (condicao != null) {
				filtros.add(condicao);
			}
			Registro registro = persistenciaEscrituracao.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro, filtros);
			return getItemTabelaExterna(registro);
		} else {
			
			// The table is loaded for the 0000 UF before the code is looked up in it.
			Registro reg0000 = (Registro)sessao.getObjetoNaSessao("Registro0000");
			String uf = reg0000.getCampo("UF").getValor();

			cii.setItensConformeUfCustomizado(uf);
			return cii.getItemCustomizado(codigo, uf); 
		}		
	}

	@Override
	public IItemDataSourceComValidade getItem(long indice)
			throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		
		Registro reg0000 = (Registro)sessao.getObjetoNaSessao("Registro0000");
		String uf = reg0000.getCampo("UF").getValor();

		// The table is reloaded for the UF before the source check, on both branches.
		cii.setItensConformeUfCustomizado(uf);
		
		if (existeTabelaParaUFComCodigoDentroDaValidade()) {
			return cii.getItemCustomizado(indice, uf);
		} else {
			// The index refers to the cursor's current order and filter; if no cursor is open, one
			// is created sorted by colunaOrdenar.
			IIteradorRegistroScrollable scroll = getScrollRegistros();
			Registro registro = scroll.indice(indice);
			return getItemTabelaExterna(registro);
		}
	}
	
	/**
	 * Builds an item from a record: code, description, and each other field marked for display,
	 * keyed by field id; a null record gives null.
	 */
	protected IItemDataSourceComValidade getItemTabelaExterna(Registro registro)
	{
		if (registro != null) {
			IItemDataSourceComValidade item = new ItemDataSourceComValidade();
			item.setCodigo(registro.getCampo(campoCodigo).getValor());
			// If reading the description field throws, the field is switched to DESCR_ITEM for
			// good, which also changes the column later sorted and filtered on.
			try {
				item.setDescricao(registro.getCampo(campoDescricao).getValor());
			} catch (Exception e) {
				// em caso do metadado ser campo desc_cod da tabela externa customizada
				this.campoDescricao = "DESCR_ITEM";
				item.setDescricao(registro.getCampo(campoDescricao).getValor());
			}
			List<MetadadosCampo> campos = metadadosRegistro.getMetadadosCampos();
			for (MetadadosCampo campo : campos) {
				if (campo.getMetadadosEdicao().isExibir()) {
					// Code and description are already set, so they are not copied again as extra
					// fields.
					if (!campo.getId().equals(this.campoCodigo) && !campo.getId().equals(this.campoDescricao)) {
						item.setOutroCampo(campo.getId(), registro.getCampo(campo.getId()).getValor());
					}
				}
			}
			return item;
		} else {
			return null;
		}
	}

	@Override
	public List<IItemDataSourceComValidade> getListaItens() {
		return null;
	}

	@Override
	public String getNomeRecursoDataSource() {
		return null;
	}

	@Override
	public long getQtdeItens() throws ExcecaoAcessoPersistencia {
		Registro reg0000 = (Registro)sessao.getObjetoNaSessao("Registro0000");
		String uf = reg0000.getCampo("UF").getValor();
		cii.setItensConformeUfCustomizado(uf);
		// The count comes from the current cursor, so it follows any filter applied last.
		if (existeTabelaParaUFComCodigoDentroDaValidade() == false) {
			try {
				return getScrollRegistros().getQuantidade();
			} catch (ExcecaoRegistroCorrompido e) {
				// Corrupted-record errors are rethrown as persistence errors to fit this method's
				// signature.
				throw new ExcecaoAcessoPersistencia(e);
			}
		} else {
			return cii.getQtdeItensCustomizado(uf);
		}
	}

	@Override
	public Set<String> obterChaves() {
		return null;
	}

	@Override
	public void filtrarDataSource(String stringFiltro, int coluna)
			throws ExcecaoAcessoPersistencia {

		Registro reg0000 = (Registro)sessao.getObjetoNaSessao("Registro0000");
		String uf = reg0000.getCampo("UF").getValor();
		cii.setItensConformeUfCustomizado(uf);
		// When the table applies, the call does nothing and any open cursor stays as it was.
		if (existeTabelaParaUFComCodigoDentroDaValidade() == false) {

			if (scroll != null) {
				scroll.fechar();
			}
			FiltroCampoValorComparador filtro;
			// Column 0 filters on the code and any other column on the description, both by
			// prefix: "12" becomes LIKE "12%".
			if (coluna == 0) {
				filtro = new FiltroCampoValorComparador(campoCodigo, stringFiltro
							+ "%", EnumComparadores.LIKE);
			} else {
				filtro = new FiltroCampoValorComparador(campoDescricao,
						stringFiltro + "%", EnumComparadores.LIKE);
			}
			// The new cursor holds only this prefix filter, not condicao, and is sorted by the
			// last ordering set, if any.
			scroll = persistenciaEscrituracao
						.getRegistroDAO()
						.selecionarScrollable(metadadosRegistro,
								Collections.singletonList(filtro),
								Collections.singletonList(parametrosOrdenacao),
								100L);
		}			
					
		
	}

	protected IIteradorRegistroScrollable getScrollRegistros()
			throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
		// Opens a cursor on first use; it stays open until fechar or a new sort or filter replaces
		// it.
		if (scroll == null) {
			ordenarItens(colunaOrdenar);
		}
		return scroll;
	}

	@Override
	public boolean implementaFiltro() {
		return true;
	}

	@Override
	public void ordenarItens(int coluna) throws ExcecaoRegistroCorrompido,
			ExcecaoAcessoPersistencia {

		if (scroll != null) {
			scroll.fechar();
		}
		// A column other than 0 or 1 keeps the previous ordering.
		if (coluna == 0) {
			parametrosOrdenacao = new ParametrosOrdenacao(
					EnumOrdenacao.ASCENDENTE, campoCodigo);
		} else if (coluna == 1) {
			parametrosOrdenacao = new ParametrosOrdenacao(
					EnumOrdenacao.ASCENDENTE, campoDescricao);
		}
		
		// Reopens over all records of the register with no filter, which drops any earlier prefix
		// filter.
		scroll = persistenciaEscrituracao.getRegistroDAO().selecionarScrollable(
				metadadosRegistro, new ArrayList<FiltroCampoValorComparador>(),
				Collections.singletonList(parametrosOrdenacao),
				100L);
	}

	@Override
	public void fechar() throws ExcecaoAcessoPersistencia {
		if (scroll != null) {
			scroll.fechar();
			// Clearing the field makes the next getScrollRegistros open a new cursor.
			scroll = null;
		}
	}

	@Override
	public Map<String, Object> getParametros() {
		return null;
	}

	public MetadadosRegistro getMetadadosRegistro() {
		return metadadosRegistro;
	}

	public String getCampoCodigo() {
		return campoCodigo;
	}

	public void setCampoCodigo(String campoCodigo) {
		this.campoCodigo = campoCodigo;
	}

	public String getCampoDescricao() {
		return campoDescricao;
	}

	public void setCampoDescricao(String campoDescricao) {
		this.campoDescricao = campoDescricao;
	}

	public String getCodMsg() {
		return codMsg;
	}

	public void setCodMsg(String codMsg) {
		this.codMsg = codMsg;
	}

	/**
	 * Returns the length of the longest stored code; an empty table gives a SQL NULL maximum,
	 * which getInt reads as 0.
	 */
	public int getTamanhoMaiorCodigo() {
		ResultSet rs = null;
		try {
			// The table name comes from the register id: with id "0200" and code field COD_ITEM
			// the query is SELECT MAX(LENGTH(COD_ITEM)) FROM reg_0200;.
			rs = persistenciaEscrituracao.executarComandoSql("SELECT MAX(LENGTH(" + campoCodigo +")) FROM reg_" + metadadosRegistro.getId() +";");
			if (rs.next()) {
				return rs.getInt(1);
			} else {
				return 0;
			}
		} catch(Exception e) {
			// Any failure, the SQL one included, is rethrown unchecked.
			throw new ExcecaoVEPNaoChecada(e);
		} finally {
			if (rs != null) {
				try {
					// The connection behind the result set is closed here, whether the query
					// succeeded or not.
					new ConnectionDelegator(rs.getStatement().getConnection()).close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public boolean isValidar() {
		return validar;
	}

	public void setValidar(boolean validar) {
		this.validar = validar;
	}


	/**
	 * Loads the table for the 0000 UF and returns true at the first item whose start is at or
	 * before DT_FIN and whose end is at or after it; a null start or end does not limit the range.
	 */
	public boolean existeTabelaParaUFComCodigoDentroDaValidade() {
		String uf = "UF";
		String dtFin0000 = null;
		// Without a session the literal "UF" is used as the key and the date stays null; if the
		// session has no Registro0000 the answer is false.
		if (sessao != null) {
			Registro reg0000 = (Registro)sessao.getObjetoNaSessao("Registro0000");
			if (reg0000 == null) {
				return false;
			}
			// A record without the UF or DT_FIN field leaves the defaults set above, because the
			// error is swallowed.
			try {
				uf = reg0000.getCampo("UF").getValor();
				dtFin0000 = reg0000.getCampo("DT_FIN").getValor();
			} catch(Exception e) {
				
			}
		}
		cii.setItensConformeUfCustomizado(uf);

		// No entry for the UF means there is no table to use, so the register path is chosen.
		if (cii.getMapCodItemIpm().get(uf) == null) {
			return false;
		}

		Collection<List<IItemDataSourceComValidade>> c  = cii.getMapCodItemIpm().get(uf).values();
		for (List<IItemDataSourceComValidade> list : c) {
			for (IItemDataSourceComValidade item : list) {
				String dtIniItem = UtilData.converterDate2DataSped(item.getDtIni());
				String dtFinItem = UtilData.converterDate2DataSped(item.getDtFin());
				// Item vigente na data final do 0000; datas nulas do item nao limitam a vigencia.
				if ((dtIniItem == null || UtilData.data1MenorIgualData2(dtIniItem, dtFin0000))
						&& (UtilData.data1MenorIgualData2(dtFin0000, dtFinItem) || dtFinItem == null)) {
					return true;
				}
			}
		}
		return false;
	}
	
}
