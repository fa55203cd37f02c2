/*
 * Serves item codes from two sources: an external code table and records stored by the persistence
 * layer. Each lookup derives two UFs. One is read from the session's Registro0000. The other is
 * found by passing the first two characters of MUN in the session's Reg1400Painel through
 * UFCodigoSigla. When they match, CodItemIpm is used, backed by stored records of the configured
 * register. When they differ, only CodItemIpmST is used. Indexed access lists table items first,
 * then stored ones. parametrizar must run before any lookup, and the shared scroll cursor stays
 * open until fechar.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.util;

import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodItemIpm;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodItemIpmST;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.UFCodigoSigla;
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

public class DataSourceCodItemIpm0200ETabelaCodItemIPM implements IDataSource {
	
	/**
	 * Both tables are shared singletons, so the UF and date set on them here affect every other
	 * user of the same instance.
	 */
	protected CodItemIpm codItemIpm;
	protected CodItemIpmST codItemIpmSt;
	
	@Inject
	protected SessaoVep sessao;
	
	protected MetadadosRegistro metadadosRegistro;
	protected String campoCodigo;
	protected String campoDescricao;
	protected String codMsg;
	protected ParametrosOrdenacao parametrosOrdenacao;
	protected int colunaOrdenar = 0; //0:código, 1:descrição
	/**
	 * Extra filter added to every stored-record query; parsed in parametrizar from
	 * "field|COMPARATOR|value".
	 */
	protected FiltroCampoValorComparador condicao;
	protected boolean validar;
	protected String dt0000;
	
	@Inject
	protected DescritorEscrituracao descritorEscrituracao;
	
	@Inject
	protected IPersistencia persistenciaEscrituracao;

	/**
	 * Cursor over stored records, opened lazily by getScrollRegistros and replaced by ordenarItens
	 * and filtrarDataSource; fechar closes it and sets it to null.
	 */
	protected IIteradorRegistroScrollable scroll;
	
	public DataSourceCodItemIpm0200ETabelaCodItemIPM() {
		// Read failures of either table are printed and not rethrown, so construction always
		// completes.
		try {
			codItemIpm = CodItemIpm.getsingleton();
			codItemIpm.inicializar();
			codItemIpmSt = CodItemIpmST.getsingleton();
			codItemIpmSt.inicializar();
		} catch (ExcecaoLeituraTabelaExterna e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void parametrizar(Map<String, Object> configuracoes) {
		// Relies on the injected descriptor, so this must run after injection; "registro" must
		// name a register the descriptor knows.
		this.metadadosRegistro = descritorEscrituracao.getMetadadosRegistro((String) configuracoes.get("registro"));
		this.campoCodigo = (String) configuracoes.get("campoCodigo");
		this.dt0000 = (String) configuracoes.get("dataValidaCodigos");

		// The table check runs here, before the tables receive dataValidaCodigos further down.
		// When the UF has a code valid on DT_FIN, descriptions come from DESC_COD; otherwise the
		// configured field is used.
		if(!existeTabelaParaUFComCodigoDentroDaValidade()){
			this.campoDescricao = (String) configuracoes.get("campoDescricao");
		}else{
			this.campoDescricao = "DESC_COD";
			}
		this.validar = true;
		this.codMsg = "";
		// Validation is on unless the value is exactly "false"; codMsg is read only when
		// validating and stays "" otherwise.
		String strValidar = (String) configuracoes.get("validar");
		if(strValidar != null && strValidar.equals("false")) {
			this.validar = false;
		} else {
			this.codMsg = (String) configuracoes.get("codMsg");
			}
		String strCondicao = (String) configuracoes.get("condicao");
		if(strCondicao != null) {
			// The pipe splits into field, EnumComparadores constant name and value; fewer than
			// three parts throws, and an unknown name makes valueOf throw.
			String[] temp = strCondicao.split("\\|");
			this.condicao = new FiltroCampoValorComparador(temp[0], temp[2], EnumComparadores.valueOf(temp[1]));
			}
		if(sessao != null) {
			Registro reg0000 = (Registro)sessao.getObjetoNaSessao("Registro0000");
			if(reg0000 != null) {
				// DT_FIN is read only when the 0000 metadata declares it; otherwise the tables
				// keep their previous parameters.
				boolean possuiDTFin = reg0000.getMetadadosRegistro().getMetadadosCampos().stream().filter(mc -> "DT_FIN".equals(mc.getId())).findAny().orElse(null)!=null;
				if(possuiDTFin) {
					String dtFin0000 = reg0000.getCampo("DT_FIN").getValor();
					
					Date dataCodigos = UtilData.converterDataSped2Date(dtFin0000);
					
					// Both tables get the 0000 end date as dataValidaCodigos; their existing
					// parameter map is reused, or a new one is created when null.
					Map<String, Object> configuracoesCii = codItemIpm.getParametros();
					Map<String, Object> configuracoesCiiSt = codItemIpmSt.getParametros();
					
					if(configuracoesCii == null) {
						configuracoesCii = new HashMap<>();
					}
					
					configuracoesCii.put("dataValidaCodigos", dataCodigos);
					codItemIpm.parametrizar(configuracoesCii);
					
					if(configuracoesCiiSt == null) {
						configuracoesCiiSt = new HashMap<>();
					}
					
					configuracoesCiiSt.put("dataValidaCodigos", dataCodigos);
					codItemIpmSt.parametrizar(configuracoesCiiSt);
		}
			}
		}
		}

	@Override
	public boolean existe(String codigo) throws ExcecaoAcessoPersistencia {
		String uf1400 = null;

		Registro reg0000 = (Registro)sessao.getObjetoNaSessao("Registro0000");
		String uf0000 = reg0000.getCampo("UF").getValor();
		
		Registro reg1400 = (Registro)sessao.getObjetoNaSessao("Reg1400Painel");
		// With no Reg1400Painel in the session, every code is accepted.
		if(reg1400 == null) {
			return true;
		}
		String mun = reg1400.getCampo("MUN").getValor();
		// Os dois primeiros dígitos do município identificam a UF
		if(mun.length() > 1) {
			String codMun = mun.substring(0, 2);
			try {
				IItemDataSourceComValidade itemCodigoSigla = UFCodigoSigla.getsingleton().getItem(codMun);
				if(itemCodigoSigla != null){
					uf1400 = itemCodigoSigla.getDescricao();
		}
			} catch (ExcecaoLeituraTabelaExterna e) {
				e.printStackTrace();
		}
		}
		
		if(uf0000.equals(uf1400)){
			
			// A table hit ends the check; a miss falls back to counting stored records with this
			// code and the optional condition.
			if(existeTabelaParaUFComCodigoDentroDaValidade()){
				codItemIpm.setUf(uf0000);
				if(codItemIpm.existe(codigo)){
					return true;
				}
			}
			
	        List<FiltroCampoValorComparador> filtros = new ArrayList<>();
	        FiltroCampoValorComparador filtroCodigo = new FiltroCampoValorComparador(this.campoCodigo, codigo, EnumComparadores.IGUAL);
	        filtros.add(filtroCodigo);
	 
	        if(this.condicao != null) {
	        	filtros.add(this.condicao);
        }
	        
	        return this.persistenciaEscrituracao.getRegistroDAO().selecionarQuantidade(this.metadadosRegistro, filtros) > 0;
		}else{
			// For a different UF only the ST table decides, even when uf1400 is null.
			codItemIpmSt.setUf(uf1400);
			return codItemIpmSt.existe(codigo);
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
	public IItemDataSourceComValidade getItem(String codigo)throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		String uf1400 = null;

		// Same UF resolution as existe, but with no panel record the result is null instead of
		// true.
		Registro reg0000 = (Registro)sessao.getObjetoNaSessao("Registro0000");
		String uf0000 = reg0000.getCampo("UF").getValor();
		
		Registro reg1400 = (Registro)sessao.getObjetoNaSessao("Reg1400Painel");
		if(reg1400 == null) {
			return null;
		}
		String mun = reg1400.getCampo("MUN").getValor();
		if(mun.length() > 1) {
			String codMun = mun.substring(0, 2);
			
			try {
				IItemDataSourceComValidade itemCodigoSigla = UFCodigoSigla.getsingleton().getItem(codMun);
				if(itemCodigoSigla != null){
					uf1400 = itemCodigoSigla.getDescricao();
			}
			} catch (ExcecaoLeituraTabelaExterna e) {
				e.printStackTrace();
		}
		}
		
		IItemDataSourceComValidade item = null;

		if(uf0000.equals(uf1400)){
			if(existeTabelaParaUFComCodigoDentroDaValidade()){
				item= codItemIpm.getItem(codigo, uf0000);
				if(item!=null) return item;
			}

			List<FiltroCampoValorComparador> filtros = new ArrayList<>();
	        FiltroCampoValorComparador filtroCodigo = new FiltroCampoValorComparador(this.campoCodigo, codigo, EnumComparadores.IGUAL);
	        filtros.add(filtroCodigo);

			if(this.condicao != null) {
				filtros.add(this.condicao);
		}

	        Registro registro = this.persistenciaEscrituracao.getRegistroDAO().selecionarPrimeiroRegistro(this.metadadosRegistro, filtros);
	        // getItemTabelaExterna gives null when no record matches, and the placeholder below is
	        // then used.
	        item = getItemTabelaExterna(registro);
		}else{
			item = codItemIpmSt.getItem(codigo, uf1400);
		}
		
		// Any unresolved code becomes an item whose description is "Código inválido.", so callers
		// get null only when the panel record is absent.
		if(item == null){
			item = new ItemDataSourceComValidade();
			item.setCodigo(codigo);
			item.setDescricao("Código inválido.");
		}
		return item;
	}
	
	/**
	 * Unlike the other lookups, this one lets a UFCodigoSigla read failure propagate.
	 */
	public IItemDataSourceComValidade getItemTabela(long indice)throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		
		String uf1400 = null;

		Registro reg0000 = (Registro)sessao.getObjetoNaSessao("Registro0000");
		String uf0000 = reg0000.getCampo("UF").getValor();
		
		Registro reg1400 = (Registro)sessao.getObjetoNaSessao("Reg1400Painel");
		if(reg1400 == null) {
			return null;
		}
		String mun = reg1400.getCampo("MUN").getValor();
		if(mun.length() > 1) {
			String codigo = mun.substring(0, 2);
			
			IItemDataSourceComValidade itemCodigoSigla = UFCodigoSigla.getsingleton().getItem(codigo);
			if(itemCodigoSigla != null){
				uf1400 = itemCodigoSigla.getDescricao();
		}
		}
		
		if(uf0000.equals(uf1400)){
			
			// The table must be loaded for the UF before indexing into it.
			codItemIpm.setItensConformeUfCustomizado(uf0000);
			return codItemIpm.getItemCustomizado(indice, uf0000);
		}else{
			
			codItemIpmSt.setItensConformeUfCustomizado(uf1400);
			return codItemIpmSt.getItemCustomizado(indice, uf1400);
	}
	}

	public IItemDataSourceComValidade getItemCadastro(long indice)throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		// The index is relative to the stored records alone; getItem maps global indices to it.
		IIteradorRegistroScrollable scroll = getScrollRegistros();
		Registro registro = scroll.indice(indice);
		return getItemTabelaExterna(registro);
	}
	
	@Override
	public IItemDataSourceComValidade getItem(long indice) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		try {
		long qtdTabela = this.getQtdeItensTabela();
		// Table items come first: with 10 table items, index 12 maps to stored item 2. A table
		// read failure is printed and null is returned.
		if(indice < qtdTabela) {
			return getItemTabela(indice);
		} else {
			return getItemCadastro(indice - qtdTabela);
	}
		} catch (ExcecaoLeituraTabelaExterna e) {
			e.printStackTrace();
		}
		return null;
	}
	
	protected IItemDataSourceComValidade getItemTabelaExterna(Registro registro) {
		if(registro != null) {
			IItemDataSourceComValidade item = new ItemDataSourceComValidade();
			item.setCodigo(registro.getCampo(this.campoCodigo).getValor());
			
	try {
				// If the configured description field cannot be read, the field is switched to
				// DESCR_ITEM for good, so later sorting and filtering by description use it too.
				item.setDescricao(registro.getCampo(this.campoDescricao).getValor());
	}
	catch (Exception e) {
		this.campoDescricao = "DESCR_ITEM";
		item.setDescricao(registro.getCampo(this.campoDescricao).getValor());
}
			List<MetadadosCampo> campos = this.metadadosRegistro.getMetadadosCampos();
			// Every displayed field other than code and description is copied into the item as an
			// extra field.
			for (MetadadosCampo campo : campos) {
				if(campo.getMetadadosEdicao().isExibir()
					&& !campo.getId().equals(this.campoCodigo)
					&& !campo.getId().equals(this.campoDescricao)){
					item.setOutroCampo(campo.getId(), registro.getCampo(campo.getId()).getValor());
				}
			}
			return item;
		}
			return null;
	}

	@Override
	public List<IItemDataSourceComValidade> getListaItens() {
		return null;
		}

	@Override
	public String getNomeRecursoDataSource() {
		return null;
		}

	public long getQtdeItensTabela() throws ExcecaoAcessoPersistencia {
		String uf1400 = null;
		
		Registro reg0000 = (Registro)sessao.getObjetoNaSessao("Registro0000");
		String uf0000 = reg0000.getCampo("UF").getValor();
		
		Registro reg1400 = (Registro)sessao.getObjetoNaSessao("Reg1400Painel");
		if(reg1400 == null) {
			return 0;
		}
		String mun = reg1400.getCampo("MUN").getValor();
		if(mun.length() > 1) {
			String codigo = mun.substring(0, 2);
			
			try {
				IItemDataSourceComValidade itemCodigoSigla = UFCodigoSigla.getsingleton().getItem(codigo);
				if(itemCodigoSigla != null){
					uf1400 = itemCodigoSigla.getDescricao();
		}
			} catch (ExcecaoLeituraTabelaExterna e) {
				e.printStackTrace();
		}
		}
		
		// Same UF counts the CodItemIpm table; a different known UF counts the ST table; an
		// unknown UF counts nothing.
		if(uf0000.equals(uf1400)){
			return codItemIpm.getQtdeItens(uf0000);
		}else{
			if(uf1400 != null){
				return codItemIpmSt.getQtdeItens(uf1400);
			}else{
				return 0;
			}
	}
	}

	public long getQtdeItensCadastro() throws ExcecaoAcessoPersistencia {
		// Opens the cursor if needed, so a count can trigger a query.
		return getScrollRegistros().getQuantidade();
	}

	@Override
	public long getQtdeItens() throws ExcecaoAcessoPersistencia {
		String uf1400 = null;
		
		Registro reg0000 = (Registro)sessao.getObjetoNaSessao("Registro0000");
		String uf0000 = reg0000.getCampo("UF").getValor();
		
		Registro reg1400 = (Registro)sessao.getObjetoNaSessao("Reg1400Painel");
		if(reg1400 == null) {
			return 0;
		}

		String mun = reg1400.getCampo("MUN").getValor();
		if(mun.length() > 1) {
			String codigo = mun.substring(0, 2);
			
			try {
				IItemDataSourceComValidade itemCodigoSigla = UFCodigoSigla.getsingleton().getItem(codigo);
				if(itemCodigoSigla != null){
					uf1400 = itemCodigoSigla.getDescricao();
		}
	}
			catch (ExcecaoLeituraTabelaExterna e) {
				e.printStackTrace();
	}
		}
		
		// Stored records are counted only for the same UF: 10 table items plus 5 stored give 15.
		// With a different UF only the table count is returned.
		if(uf0000.equals(uf1400)){
			return getQtdeItensTabela() + getQtdeItensCadastro();
	}else{
			return getQtdeItensTabela();
		}
	}

	@Override
	public Set<String> obterChaves() {
		return null;
		}

	@Override
	public void filtrarDataSource(String stringFiltro, int coluna) throws ExcecaoAcessoPersistencia {
		String uf1400 = null;
		
		Registro reg0000 = (Registro)sessao.getObjetoNaSessao("Registro0000");
		String uf0000 = reg0000.getCampo("UF").getValor();
		
		Registro reg1400 = (Registro)sessao.getObjetoNaSessao("Reg1400Painel");
		if(reg1400 == null) {
			return;
		}

		String mun = reg1400.getCampo("MUN").getValor();
		if(mun.length() > 1) {
			String codigo = mun.substring(0, 2);
			
			try {
				IItemDataSourceComValidade itemCodigoSigla = UFCodigoSigla.getsingleton().getItem(codigo);
				if(itemCodigoSigla != null){
					uf1400 = itemCodigoSigla.getDescricao();
		}
	}
			catch (ExcecaoLeituraTabelaExterna e) {
				e.printStackTrace();
	}
		}
		
		if(uf0000.equals(uf1400)){
			// The table is reloaded for the UF before checking it. The stored cursor is replaced
			// only when that UF has no currently valid table code.
			codItemIpm.setItensConformeUfCustomizado(uf0000);
			if(!existeTabelaParaUFComCodigoDentroDaValidade()){
		if(this.scroll != null) {
			this.scroll.fechar();
				}

				FiltroCampoValorComparador filtro;
		// Column 0 filters by code prefix and any other column filters by description prefix; for
		// example "12" becomes LIKE "12%".
		if(coluna == 0) {
					filtro = new FiltroCampoValorComparador(this.campoCodigo, stringFiltro+"%", EnumComparadores.LIKE);
				}else {
					filtro = new FiltroCampoValorComparador(this.campoDescricao, stringFiltro+"%", EnumComparadores.LIKE);
		}
				// ordenarItens opens its own unfiltered scroll, which is closed and then replaced
				// by the filtered one created next.
				ordenarItens(colunaOrdenar);
				if(this.scroll != null) {
					this.scroll.fechar();
				}
				// The filtered cursor reuses the ordering that ordenarItens has just set from
				// colunaOrdenar.
				this.scroll = this.persistenciaEscrituracao.getRegistroDAO().selecionarScrollable(this.metadadosRegistro, Collections.singletonList(filtro), Collections.singletonList(parametrosOrdenacao), 100);
		}
		}else {
			// For a different UF only the ST table is reloaded for uf1400; the filter string is
			// not passed to it.
			codItemIpmSt.setItensConformeUfCustomizado(uf1400);
		}
	}

	protected IIteradorRegistroScrollable getScrollRegistros() throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
		// Lazily opens an unfiltered cursor in the current sort order; it stays until fechar or a
		// later sort or filter replaces it.
		if(this.scroll == null) {
			ordenarItens(colunaOrdenar);
		}
		return this.scroll;
	}

	@Override
	public boolean implementaFiltro() {
		return true;
	}

	@Override
	public void ordenarItens(int coluna) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		if(this.scroll != null) {
			this.scroll.fechar();
		}

		// A column other than 0 or 1 keeps the previous ordering. colunaOrdenar itself is not
		// updated here, so lazy reopening keeps its own sort column.
		if(coluna == 0) {
			this.parametrosOrdenacao = new ParametrosOrdenacao(EnumOrdenacao.ASCENDENTE, this.campoCodigo);
		} else if(coluna == 1) {
			this.parametrosOrdenacao = new ParametrosOrdenacao(EnumOrdenacao.ASCENDENTE, this.campoDescricao);
		}
		// The new cursor has no filter, so it drops any filter set by filtrarDataSource.
		this.scroll = this.persistenciaEscrituracao.getRegistroDAO().selecionarScrollable(this.metadadosRegistro, new ArrayList<>(), Collections.singletonList(parametrosOrdenacao), 100);
	}

	@Override
	public void fechar() throws ExcecaoAcessoPersistencia {
		if(this.scroll != null) {
			this.scroll.fechar();
			// Setting the cursor to null makes the next stored-record access reopen it.
			this.scroll = null;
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

	public int getTamanhoMaiorCodigo() {
		ResultSet rs = null;
		try {
			// Gives the longest code length in table reg_<register id>. An empty table yields SQL
			// NULL, which JDBC getInt reads as 0; any failure is rethrown unchecked.
			rs = persistenciaEscrituracao.executarComandoSql("SELECT MAX(LENGTH("+this.campoCodigo+")) FROM reg_"+metadadosRegistro.getId()+";");
			if(rs.next()) {
				return rs.getInt(1);
			}
			return 0;

		} catch (Exception e) {
			throw new ExcecaoVEPNaoChecada(e);
		} finally {
			if(rs!=null){
				try {
					// The connection behind the result set is closed through ConnectionDelegator
					// whether the query succeeded or not.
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
	
	// Verifica se a tabela da UF possui algum código vigente na data final do registro 0000
	public boolean existeTabelaParaUFComCodigoDentroDaValidade() {
		// Without a session, the literal key "UF" and a null date are used. Read failures of UF or
		// DT_FIN are ignored, and the defaults are kept.
		String uf = "UF";
		String dtFin0000 = null;
		
		if(sessao != null){
			Registro reg0000 = (Registro)sessao.getObjetoNaSessao("Registro0000");
			if(reg0000 == null) {
				return false;
			}
			try{
				uf = reg0000.getCampo("UF").getValor();
				dtFin0000 = reg0000.getCampo("DT_FIN").getValor();
			}catch(Exception e) {}
		}
		
		codItemIpm.setItensConformeUfCustomizado(uf);
			// No map entry for the UF means no table, so there is no valid code.
			if(codItemIpm.getMapCodItemIpm().get(uf) == null){
				return false;
			}
	
			Collection<List<IItemDataSourceComValidade>> colecao = codItemIpm.getMapCodItemIpm().get(uf).values();
			for(List<IItemDataSourceComValidade> list : colecao){
				for (IItemDataSourceComValidade item : list) {
					String dtIniItem = UtilData.converterDate2DataSped(item.getDtIni());
					String dtFinItem = UtilData.converterDate2DataSped(item.getDtFin());
					
					// An item counts when it starts on or before DT_FIN and ends on or after it,
					// with a null start or end treated as open. For example, an item valid from
					// the first to the last day of a year matches a DT_FIN in its middle.
					if(dtIniItem == null || UtilData.data1MenorIgualData2(dtIniItem, dtFin0000)){
						if(UtilData.data1MenorIgualData2(dtFin0000, dtFinItem) || dtFinItem == null){
							return true;
						}
					}
				}
	}
			return false;
	}
}
