package br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecd;

import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.comum.nucleo.controle.insercaolote.ControleInsercaoLoteRegistrosEspecificados;
import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.irpj.nucleo.controle.comum.UtilOperBalanco;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.EnumVepCamposEstruturais;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

@VersaoModuloQueUtilizaServico(idModulo = "MODULO_DESCRITOR_ESCRITURACAO", versaoInicial = 5, versaoFinal = 7)
@VersaoServico(singleton = false, interfaceServico = IControleReplicarDadosEcd.class, versao = 2)
public class ControleReplicarDadosEcdV2 extends ControleReplicarDadosEcd {
	/**
	 * Step total shown in the progress titles. The steps numbered 10 to 21 below assume it is 21.
	 */
	protected int qtdePassos = 21;

	/**
	 * Each call creates a new array. Callers index it in parallel with getRegistrosDre, so the
	 * order of the codes matters.
	 */
	protected String[] getRegistrosBalanco() {
		String[] registrosBalanco = { "L100", "L300", "P100", "P150", "U100", "U150" };
		return registrosBalanco;
	}

	/**
	 * Used as a regex with String.matches, so a register code must match one alternative exactly.
	 */
	protected String getRegistrosDre() {
		return "L300|P150|U150";
	}

	@Override
	protected void replicarSaldos() throws ExcecaoAcessoPersistencia, ExcecaoManipulacaoArquivo {
		// Final balances go to the DRE registers first, then balances to L100, P100 and U100. The
		// step numbers in the titles follow this order.
		titulo = "Replicando saldos finais para L300 (10 de " + qtdePassos + ")";
		replicarSaldosFinais("K356", "L300");
		titulo = "Replicando saldos finais para P150 (11 de " + qtdePassos + ")";
		replicarSaldosFinais("K356", "P150");
		titulo = "Replicando saldos finais para U150 (12 de " + qtdePassos + ")";
		replicarSaldosFinais("K356", "U150");
		titulo = "Replicando saldos para L100 (13 de "+qtdePassos+")";
		replicarSaldos("L100");
		titulo = "Replicando saldos para P100 (14 de "+qtdePassos+")";
		replicarSaldos("P100");
		titulo = "Replicando saldos para U100 (15 de "+qtdePassos+")";
		replicarSaldos("U100");
	}

	@Override
	public void calcularValorContasSinteticas() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		// Balance registers take the one-argument overload. DRE registers L300, P150 and U150 use
		// the inherited variant on the VALOR field.
		titulo = "Calculando saldos iniciais das contas sintéticas para L100 (16 de " + qtdePassos + ")";
		calcularValorContasSinteticas("L100");
		titulo = "Calculando saldos contas sintéticas para L300 (17 de " + qtdePassos + ")";
		calcularValorContasSinteticas("L300", "VALOR");
		titulo = "Calculando saldos iniciais das contas sintéticas para P100 (18 de " + qtdePassos + ")";
		calcularValorContasSinteticas("P100");
		titulo = "Calculando saldos contas sintéticas para P150 (19 de " + qtdePassos + ")";
		calcularValorContasSinteticas("P150", "VALOR");
		titulo = "Calculando saldos iniciais das contas sintéticas para U100 (20 de " + qtdePassos + ")";
		calcularValorContasSinteticas("U100");
		titulo = "Calculando saldos contas sintéticas para U150 (21 de " + qtdePassos + ")";
		calcularValorContasSinteticas("U150", "VALOR");
	}

	/**
	 * Recalculates the synthetic accounts of the register named by reg from their children, level
	 * by level. It first runs a count query to set the progress total, and atual is then
	 * incremented once per updated row.
	 */
	public void calcularValorContasSinteticas(String reg) throws ExcecaoAcessoPersistencia {
		// Coleta o maior nível da tabela de contas referenciais
		int nivelMaior = this.obterNivelMaior(nomeTabelaContasRef);

		// Inicia os parâmetros da sql
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("REG", reg));
		parametros.add(new ParametroCampoValor("CONTAS_REF", nomeTabelaContasRef));

		// PARTE QUE FAZ A CONTA PARA OBTER A QTDE DE LINHAS PARA O PROGRESSBAR
		// Executa-a a sql incluindo COUNT, retirando todos os campos (*)
		IIteradorRegistro registros = persistencia.getRegistroDAO()
				.executarPesquisa(EnumQueries.CALCULAR_VALOR_CONTAS_COUNT.name(), parametros);
		// Coloca o retorno do count no progress bar
		total = Long.parseLong(registros.proximo().getCampo(0).getValor());
		registros.fechar();

		// Volta os dados do progressbar
		atual = 0;

		// Itera do maior nível da tabela até o nível 2
		for (int nivel = nivelMaior; nivel > 1; nivel--) {
			// Em cada nível calcula os valores das contas pai a partir das filhas
			parametros = new ArrayList<ParametroCampoValor>();
			parametros.add(new ParametroCampoValor("REG", reg));
			parametros.add(new ParametroCampoValor("CONTAS_REF", nomeTabelaContasRef));
			parametros.add(new ParametroCampoValor("NIVEL", String.valueOf(nivel)));
			// Executa a sql que faz o sum com group by
			MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro(reg);
			registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro,
					EnumQueries.CALCULAR_VALOR_CONTAS_V2.name(), parametros);
			for (Registro registro : registros) {
				atual++;
				int indice = 0;
				BigDecimal soma = null;
				String campo;
				String valorCalculado;

				// F1
				campo = "VAL_CTA_REF_INI";
				// Obtém o valor calculado pela sql para os filhos
				valorCalculado = registro.getCampo(indice).getValor();
				// Obtém a soma desses filhos
				soma = new BigDecimal(valorCalculado.replace(',', '.'));
				// Seta o indicador do campo saldo inicial como D se negativo ou como C se
				// positivo
				registro.getCampo("IND_" + campo).setValor(soma.compareTo(BigDecimal.ZERO) < 0 ? "D" : "C");
				// Seta no campo VAL_CTA_REF_INI o somatório dos filhos em valor
				// absoluto (sem sinal de subtração)
				registro.getCampo(campo).setValor(soma.abs().toPlainString().replace('.', ','));

				// F2
				indice = 1;
				// Debit and credit have no indicator, so only the absolute value is stored.
				campo = "VAL_CTA_REF_DEB";
				// Obtém o valor calculado pela sql para os filhos
				valorCalculado = registro.getCampo(indice).getValor();
				// Obtém a soma desses filhos
				soma = new BigDecimal(valorCalculado.replace(',', '.'));
				// Seta no campo VAL_CTA_REF_DEB o somatório dos filhos em valor
				// absoluto (sem sinal de subtração)
				registro.getCampo(campo).setValor(soma.abs().toPlainString().replace('.', ','));

				// F3
				indice = 2;
				campo = "VAL_CTA_REF_CRED";
				// Obtém o valor calculado pela sql para os filhos
				valorCalculado = registro.getCampo(indice).getValor();
				// Obtém a soma desses filhos
				soma = new BigDecimal(valorCalculado.replace(',', '.'));
				// Seta no campo VAL_CTA_REF_CRED o somatório dos filhos em valor
				// absoluto (sem sinal de subtração)
				registro.getCampo(campo).setValor(soma.abs().toPlainString().replace('.', ','));

				// F4
				indice = 3;
				campo = "VAL_CTA_REF_FIN";
				// Obtém o valor calculado pela sql para os filhos
				valorCalculado = registro.getCampo(indice).getValor();
				// Obtém a soma desses filhos
				soma = new BigDecimal(valorCalculado.replace(',', '.'));
				// Seta o indicador do campo saldo final como D se negativo ou como C se
				// positivo
				registro.getCampo("IND_" + campo).setValor(soma.compareTo(BigDecimal.ZERO) < 0 ? "D" : "C");
				// Seta no campo VAL_CTA_REF_FIN o somatório dos filhos em valor
				// absoluto (sem sinal de subtração)
				registro.getCampo(campo).setValor(soma.abs().toPlainString().replace('.', ','));

				// Remove os campos calculados retornados pela sql antes de atualizar no banco.
				registro.getCampos().remove(3);
				registro.getCampos().remove(2);
				registro.getCampos().remove(1);
				registro.getCampos().remove(0);

				// Atualiza o registro agora com o somatório obtido na sql.
				persistencia.getRegistroDAO().atualizar(registro);
			}
			// Fecha o resultset para que o próximo nível (menos 1) use os valores
			// gravados neste nível.
			registros.fechar();

		}

	}

	@Override
	protected void replicarMapeamento(String reg) throws ExcecaoAcessoPersistencia, ExcecaoManipulacaoArquivo {
		List<String> listaIdRegistros = new ArrayList<String>();
		listaIdRegistros.add(reg);

		// Obtém o controle de inserção via arquivo temporário
		// Passa para o componente o controle da persistencia
		controleInsercaoLote = new ControleInsercaoLoteRegistrosEspecificados(descritor, persistencia, controleOcorrencia,
				listaIdRegistros);
		// Cria os arquivos temporários da lista de registros que estão para serem
		// inseridos na tabela ex. K156
		controleInsercaoLote.criarArquivosTemporarios();

		// Indica o registro filho e pai
		MetadadosRegistro metadadosRegistroFilho = descritor.getMetadadosRegistro(reg);
		MetadadosRegistro metadadosRegistroPai = metadadosRegistroFilho.getMetadadosRegistroPai();

		// Cria os parametros que passará para a sql
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// Passa os registros pai e filho
		parametros.add(new ParametroCampoValor("REG_PAI", metadadosRegistroPai.getId()));
		parametros.add(new ParametroCampoValor("REG_FILHO", metadadosRegistroFilho.getId()));
		// parametros VAZIOS

		String debCredIniUmCodCtaRef = "";
		String debCredIniMaisCodCtaRef = "";
		String indVlSldIniK155 = "";
		String codNat = "04";
		if (reg.equals("K156")) {
			// For K156 the nature filter is a list of quoted codes. For any other register it is
			// the single value in codNat. The value is placed as is into the SQL.
			codNat = "'01','02','03'";
			// Obtém a sql do book referente ao replicar mapeamento
			debCredIniUmCodCtaRef = persistencia.getRegistroDAO()
					.getSql(EnumQueries.REPLICAR_MAPEAMENTO_UM_COD_CTA_REF_DEB_CRED_INI.name(), parametros);

			// Obtém a sql do book referente ao replicar mapeamento
			debCredIniMaisCodCtaRef = persistencia.getRegistroDAO()
					.getSql(EnumQueries.REPLICAR_MAPEAMENTO_MAIS_COD_CTA_REF_DEB_CRED_INI.name(), parametros);

			indVlSldIniK155 = persistencia.getRegistroDAO()
					.getSql(EnumQueries.REPLICAR_MAPEAMENTO_MAIS_COD_CTA_REF_IND_VL_SLD_INI_K155.name(), parametros);
		}

		parametros.add(new ParametroCampoValor("COD_NAT", codNat));

		parametros.add(new ParametroCampoValor("DEB_CRED_INI_UM_COD_CTA_REF", debCredIniUmCodCtaRef));
		parametros.add(new ParametroCampoValor("DEB_CRED_INI_MAIS_COD_CTA_REF", debCredIniMaisCodCtaRef));
		parametros.add(new ParametroCampoValor("IND_VL_SLD_INI_K155", indVlSldIniK155));


		// Executa a sql do book no padrão count para o progress bar
		IIteradorRegistro registros = persistencia.getRegistroDAO()
				.executarPesquisa(EnumQueries.REPLICAR_MAPEAMENTO_UM_COD_CTA_REF_COUNT.name(), parametros);
		// Coloca o retorno do count no progress bar
		total = Long.parseLong(registros.proximo().getCampo(0).getValor());
		registros.fechar();
		registros = persistencia.getRegistroDAO()
				.executarPesquisa(EnumQueries.REPLICAR_MAPEAMENTO_MAIS_COD_CTA_REF_COUNT.name(), parametros);
		// Coloca o retorno do count no progress bar
		total += Long.parseLong(registros.proximo().getCampo(0).getValor());
		registros.fechar();
		
		// Volta os dados do progressbar
		atual = 0;
		// Executa a sql do book para replicar mapeamento de um a um
		registros = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.REPLICAR_MAPEAMENTO_UM_COD_CTA_REF.name(), parametros);
		for (Registro registro : registros) {
			// Each child takes the next occurrence number as its id. The hash is computed after
			// the id is set, because it depends on the final record.
			Registro registroFilho = criaRegistro(metadadosRegistroFilho, registro);
			controleOcorrencia.incrementaOcorrenciaRegistro(registroFilho);
			registroFilho.setId(controleOcorrencia.getOcorrenciaRegistro(metadadosRegistroFilho.getId()));
			registroFilho.setHash(registroFilho.obterHashCalculado(escrituracao.getNomeBD()));
			controleInsercaoLote.insereRegistroEmArquivoTemporario(registroFilho);
			atual++;
		}
		registros.fechar();

		// Executa a sql do book para replicar mapeamento de mais de um código
		registros = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.REPLICAR_MAPEAMENTO_MAIS_COD_CTA_REF.name(), parametros);
		for (Registro registro : registros) {
			Registro registroFilho = criaRegistro(metadadosRegistroFilho, registro);
			controleOcorrencia.incrementaOcorrenciaRegistro(registroFilho);
			registroFilho.setId(controleOcorrencia.getOcorrenciaRegistro(metadadosRegistroFilho.getId()));
			registroFilho.setHash(registroFilho.obterHashCalculado(escrituracao.getNomeBD()));
			controleInsercaoLote.insereRegistroEmArquivoTemporario(registroFilho);
			atual++;
		}
		registros.fechar();
		// Rows only reach the database in this flush. The temporary files are removed afterwards.
		controleInsercaoLote.realizaFlushArquivosTemporariosParaBanco();
		controleInsercaoLote.removeArquivosTemporarios();
	}

	@Override
	public void replicarSaldos(String destino) throws ExcecaoAcessoPersistencia {
		List<Registro> listaRegistros = new ArrayList<Registro>();
		// Indica o registro de origem e de destino
		MetadadosRegistro metadadosRegistroOrigem = descritor.getMetadadosRegistro("K156");
		MetadadosRegistro metadadosRegistroDestino = descritor.getMetadadosRegistro(destino);

		// Cria os parametros que passará para a sql
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// Passa os registros e seus pais
		parametros.add(new ParametroCampoValor("REG", metadadosRegistroDestino.getId()));
		parametros.add(new ParametroCampoValor("REG_PAI", metadadosRegistroDestino.getMetadadosRegistroPai().getId()));
		parametros.add(new ParametroCampoValor("REG_K", metadadosRegistroOrigem.getId()));
		parametros.add(new ParametroCampoValor("REG_KPAI", metadadosRegistroOrigem.getMetadadosRegistroPai().getId()));

		// PARTE QUE FAZ A CONTA PARA OBTER A QTDE DE LINHAS PARA O PROGRESSBAR
		// Executa-a a sql incluindo COUNT, retirando todos os campos (*)
		IIteradorRegistro registros = persistencia.getRegistroDAO()
				.executarPesquisa(EnumQueries.REPLICAR_SALDOS_COUNT.name(), parametros);
		// Coloca o retorno do count no progress bar
		total = Long.parseLong(registros.proximo().getCampo(0).getValor());
		registros.fechar();

		// Continua fazendo a outra sql com parâmetros
		registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistroDestino, EnumQueries.REPLICAR_SALDOS.name(),
				parametros);
		// All rows are read into memory before any update. That way the updates do not interfere
		// with the open query iterator.
		listaRegistros.clear();
		for (Registro registro : registros) {
			listaRegistros.add(registro);
		}
		// Volta os dados do progressbar
		atual = 0;
		for (Registro registro : listaRegistros) {
			atualizarSaldo(registro);
		}
		registros.fechar();
	}

	@Override
	protected Registro criaRegistro(MetadadosRegistro metadadosRegistroFilho, Registro registro) {
		String pai = registro.getCampo("PAI").getValor();
		Registro registroFilho = new Registro(Long.parseLong(pai), metadadosRegistroFilho);
		if (metadadosRegistroFilho.getId().equals("K156")) {
			registroFilho.getCampo("VL_SLD_INI").setValor(registro.getCampo("VL_SLD_INI").getValor());
			registroFilho.getCampo("IND_VL_SLD_INI").setValor(registro.getCampo("IND_VL_SLD_INI").getValor());
			registroFilho.getCampo("VL_DEB").setValor(registro.getCampo("VL_DEB").getValor());
			registroFilho.getCampo("VL_CRED").setValor(registro.getCampo("VL_CRED").getValor());
		}
		registroFilho.getCampo("VL_SLD_FIN").setValor(registro.getCampo("VL_SLD_FIN").getValor());
		registroFilho.getCampo("IND_VL_SLD_FIN").setValor(registro.getCampo("IND_VL_SLD_FIN").getValor());
		registroFilho.getCampo("COD_CTA_REF").setValor(registro.getCampo("COD_CTA_REF").getValor());
		return registroFilho;
	}

	@Override
	public void replicarSaldosFinais(String origem, String destino) throws ExcecaoAcessoPersistencia {
		// K156 balances reach the balance registers (L100, P100, S100, U100) through replicarSaldos.
		if (origem.equals("K156")) {
			replicarSaldos(destino);
			return;
		}
		List<Registro> listaRegistros = new ArrayList<Registro>();
		// Obtém o destino
		MetadadosRegistro metadadosRegistroDestino = descritor.getMetadadosRegistro(destino);
		// campo que recebe
		String campoDestino = "VALOR";
		// Metadado do campo do registro que vai receber o valor
		MetadadosCampo metadadosCampoDestino = descritor.getMetadadosRegistro(destino).getMetadadosCampo(campoDestino);

		// Cria os parametros que passará para a sql
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// Passa os registros pai e filho
		parametros.add(new ParametroCampoValor("REG", metadadosRegistroDestino.getId()));
		parametros.add(new ParametroCampoValor("REG_PAI", metadadosRegistroDestino.getMetadadosRegistroPai().getId()));

		// Executa o count para o progress bar
		IIteradorRegistro registros = persistencia.getRegistroDAO()
				.executarPesquisa(EnumQueries.REPLICAR_SALDOS_FINAIS_COUNT_V3.name(), parametros);
		// Coloca o retorno do count no progress bar
		total = Long.parseLong(registros.proximo().getCampo(0).getValor());
		registros.fechar();

		// Executa a sql do book para obter o id das contas e seu saldo final que não
		// sejam tudo 0 (zero)
		registros = persistencia.getRegistroDAO()
				.executarPesquisa(metadadosRegistroDestino, EnumQueries.REPLICAR_SALDOS_FINAIS_NAO_ZERO_V3.name(), parametros);
		listaRegistros.clear();
		for (Registro registro : registros) {
			listaRegistros.add(registro);
		}
		// Volta os dados do progressbar
		atual = 0;
		// Here the iterator is closed before the updates, while replicarSaldos closes it after
		// them.
		registros.fechar();
		for (Registro registro : listaRegistros) {
			atualizarSaldo(metadadosCampoDestino, registro);
		}

	}

	// Dados do registro de balanço
	protected void atualizarSaldo(Registro registro) throws ExcecaoAcessoPersistencia {
		atual = atual + 1;
		String valorCalculado = null;
		BigDecimal valor = null;
		MetadadosCampo metadadosCampo = null;

		// F1 => campo calculado VL_SLD_FIN_CALCULADO retornado pela sql
		valorCalculado = registro.getCampo("VL_SLD_FIN_CALCULADO").getValor();
		valor = new BigDecimal(valorCalculado.replace(',', '.'));
		metadadosCampo = registro.getMetadadosRegistro().getMetadadosCampo("VAL_CTA_REF_FIN");
		// Rounding is used only to test the sign. A value such as "-0,001" with two decimal places
		// rounds to zero, so it gets C and keeps its text unchanged.
		valor = valor.setScale(metadadosCampo.getCasasDecimais(), RoundingMode.HALF_UP);
		if (valor.compareTo(BigDecimal.ZERO) < 0) {
			// Drops the leading minus sign from the original text, not from the rounded value. The
			// stored value keeps the precision the query returned, and the sign moves into the D
			// indicator. For example, "-12,345" with two decimal places is stored as "12,345" with
			// D.
			valorCalculado = valorCalculado.substring(1);
			registro.getCampo("IND_VAL_CTA_REF_FIN").setValor("D");
		} else {
			registro.getCampo("IND_VAL_CTA_REF_FIN").setValor("C");
		}
		registro.getCampo("VAL_CTA_REF_FIN").setValor(valorCalculado);

		// F2
		valorCalculado = registro.getCampo("VL_DEB_CALCULADO").getValor();
		registro.getCampo("VAL_CTA_REF_DEB").setValor(valorCalculado);

		// F3
		valorCalculado = registro.getCampo("VL_CRED_CALCULADO").getValor();
		registro.getCampo("VAL_CTA_REF_CRED").setValor(valorCalculado);

		// F4 => campo calculado VL_SLD_INI_CALCULADO retornado pela sql
		valorCalculado = registro.getCampo("VL_SLD_INI_CALCULADO").getValor();
		valor = new BigDecimal(valorCalculado.replace(',', '.'));
		metadadosCampo = registro.getMetadadosRegistro().getMetadadosCampo("VAL_CTA_REF_INI");
		valor = valor.setScale(metadadosCampo.getCasasDecimais(), RoundingMode.HALF_UP);
		if (valor.compareTo(BigDecimal.ZERO) < 0) {
			valorCalculado = valorCalculado.substring(1);
			registro.getCampo("IND_VAL_CTA_REF_INI").setValor("D");
		} else {
			registro.getCampo("IND_VAL_CTA_REF_INI").setValor("C");
		}
		registro.getCampo("VAL_CTA_REF_INI").setValor(valorCalculado);

		// Remove os campos calculados antes de atualizar no banco
		registro.getCampos().remove(3);
		registro.getCampos().remove(2);
		registro.getCampos().remove(1);
		registro.getCampos().remove(0);

		persistencia.getRegistroDAO().atualizar(registro);
	}

	@Override
	public void atualizarBalanco(ArrayList<String> tupla, String nomeCampo, Registro registroBalanco)
			throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		String indicador = "";
		// If nomeCampo matches none of the five fields, soma stays zero. The indicator then comes
		// only from the record. VALOR (L300, P150, S150, U150) takes the final balance, as the
		// balance sheet's final balance does.
		BigDecimal soma = BigDecimal.ZERO;
		if (nomeCampo.equals("VAL_CTA_REF_FIN") || nomeCampo.equals("VALOR")) {
			// Converte para o formato BigDecimal, número para realizar contas matemáticas
			soma = UtilString.converteToBigDecimal(tupla.get(2));
		} else if (nomeCampo.equals("VAL_CTA_REF_INI")) {
			soma = UtilString.converteToBigDecimal(tupla.get(3));
		} else if (nomeCampo.equals("VAL_CTA_REF_DEB")) {
			soma = UtilString.converteToBigDecimal(tupla.get(4));
			indicador = "D";
		} else if (nomeCampo.equals("VAL_CTA_REF_CRED")) {
			soma = UtilString.converteToBigDecimal(tupla.get(5));
			indicador = "C";
		}

		// F1 - verifica se registro possui indicador de D ou C
		boolean temIndicador = UtilOperBalanco.temIndicador(registroBalanco,
				registroBalanco.getMetadadosRegistro().getMetadadosCampo(nomeCampo));
		// If the field has its own indicator, that indicator overrides the D or C set above for
		// debit and credit.
		if (temIndicador) {
			indicador = registroBalanco.getCampo("IND_" + nomeCampo).getValor();
		}

		BigDecimal saldo = UtilString.converteToBigDecimal(registroBalanco.getCampo(nomeCampo).getValor());

		// F2 Soma ou subtrai de acordo com indicador de D ou C e modifica
		// indicador
		if (indicador.equalsIgnoreCase("C")) {
			saldo = saldo.subtract(soma);
			if (temIndicador && saldo.compareTo(BigDecimal.ZERO) < 0) {
				registroBalanco.getCampo("IND_" + nomeCampo).setValor("D");
				saldo = saldo.abs();
			}
		} else if (indicador.equalsIgnoreCase("D")) {
			saldo = saldo.add(soma);
			if (temIndicador && saldo.compareTo(BigDecimal.ZERO) < 0) {
				registroBalanco.getCampo("IND_" + nomeCampo).setValor("C");
				saldo = saldo.abs();
			}
		}

		// F3 => grava o saldo no campo do balanço
		registroBalanco.getCampo(nomeCampo).setValor(saldo.toPlainString().replace('.', ','));

		// F4 => Atualiza o registro de balanço
		persistencia.getRegistroDAO().atualizar(registroBalanco);

		// F5 => propaga para as contas sintéticas ascendentes
		atualizarValorContasSinteticasAscendentes(registroBalanco,
				registroBalanco.getMetadadosRegistro().getMetadadosCampo(nomeCampo), tupla.get(0));

	}

	@Override
	public void propagarAlteracaoRegistroK56ParaBalanco(Registro registroK56)
			throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {

		// Walks up from the mapping record to its parent and then to K030, to find PER_APUR.
		Registro registroK55 = persistencia.getRegistroDAO()
				.selecionarRegistro(registroK56.getMetadadosRegistro().getMetadadosRegistroPai(), registroK56.getIdPai());
		Registro registroK030 = persistencia.getRegistroDAO()
				.selecionarRegistro(registroK55.getMetadadosRegistro().getMetadadosRegistroPai(), registroK55.getIdPai());
		String periodo = registroK030.getCampo("PER_APUR").getValor();

		List<FiltroCampoValorComparador> filtroPeriodo = new ArrayList<FiltroCampoValorComparador>();
		filtroPeriodo.add(new FiltroCampoValorComparador("PER_APUR", periodo, EnumComparadores.IGUAL));

		List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();

		// Every balance and DRE register is checked for this period. A missing period or account
		// is skipped.
		for (int i = 0; i < getRegistrosBalanco().length; i++) {
			Registro registroPeriodoBalanco = persistencia.getRegistroDAO().selecionarRegistro(
					descritor.getMetadadosRegistro(getRegistrosBalanco()[i]).getMetadadosRegistroPai(), filtroPeriodo);

			// Esse if pode acontecer de não ter balanço, pode ter mapeamento mas não ter o
			// balanço. É arquivo retificador sem o balanço mas com o mapeamento.
			if (registroPeriodoBalanco != null) {

				filtros.clear();
				filtros.add(new FiltroCampoValorComparador("CODIGO", registroK56.getCampo("COD_CTA_REF").getValor(),
						EnumComparadores.IGUAL));
				filtros.add(new FiltroCampoValorComparador("ID_PAI",
						String.valueOf(registroPeriodoBalanco.getId()), EnumComparadores.IGUAL));
				Registro registroBalanco = persistencia.getRegistroDAO()
						.selecionarRegistro(descritor.getMetadadosRegistro(getRegistrosBalanco()[i]), filtros);

				if (registroBalanco != null) {

					List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
					ParametroCampoValor parametroRegMap = new ParametroCampoValor("REG_MAP",
							registroK56.getMetadadosRegistro().getId());
					parametros.add(parametroRegMap);
					ParametroCampoValor parametroRegMapPai = new ParametroCampoValor("REG_MAP_PAI",
							registroK56.getMetadadosRegistro().getMetadadosRegistroPai().getId());
					parametros.add(parametroRegMapPai);
					parametros.add(new ParametroCampoValor("REG_MAP_AVO",
							registroK56.getMetadadosRegistro().getMetadadosRegistroPai().getMetadadosRegistroPai().getId()));
					parametros.add(new ParametroCampoValor("REG_BAL", descritor.getMetadadosRegistro(getRegistrosBalanco()[i]).getId()));
					parametros.add(new ParametroCampoValor("REG_BAL_PAI",
							descritor.getMetadadosRegistro(getRegistrosBalanco()[i]).getMetadadosRegistroPai().getId()));
					parametros.add(new ParametroCampoValor("COD_CTA_REF", registroK56.getCampo("COD_CTA_REF").getValor()));
					parametros.add(new ParametroCampoValor("PER_APUR", periodo));
					IIteradorRegistro registros;
					String debCredIni = "";
					// Para DRE (cálculo diferenciado)
					if (getRegistrosBalanco()[i].matches(getRegistrosDre())) {
						parametros.add(new ParametroCampoValor("DEB_CRED_INI", debCredIni));
						parametroRegMap.setValor("K356");
						parametroRegMapPai.setValor("K355");

						String somaMapeamentoK356 = persistencia.getRegistroDAO()
								.getSql(EnumQueries.OBTER_SOMA_MAPEAMENTOS_V2.name(), parametros);

						parametroRegMap.setValor("K156");
						parametroRegMapPai.setValor("K155");

						String somaMapeamentoK156 = persistencia.getRegistroDAO()
								.getSql(EnumQueries.OBTER_SOMA_MAPEAMENTOS_V2.name(), parametros);

						parametros = new ArrayList<ParametroCampoValor>();
						parametros.add(new ParametroCampoValor("SOMA_MAPEAMENTOS_K156", somaMapeamentoK156));
						parametros.add(new ParametroCampoValor("SOMA_MAPEAMENTOS_K356", somaMapeamentoK356));

						registros = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.OBTER_SOMA_MAPEAMENTOS_DRE.name(),
								parametros);

					} else {
						if (registroK56.getMetadadosRegistro().getId().equals("K156")) {
							debCredIni = persistencia.getRegistroDAO()
									.getSql(EnumQueries.OBTER_SOMA_MAPEAMENTOS_DEB_CRED_INI.name(), parametros);
						}
						parametros.add(new ParametroCampoValor("DEB_CRED_INI", debCredIni));
						registros = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.OBTER_SOMA_MAPEAMENTOS_V2.name(),
								parametros);

					}

					// Only the first row is used. The iterator is closed before any update.
					Registro registro = registros.proximo();
					registros.fechar();
					if (registro != null) {

						String nomeCampo = "";

						String valorCampo = "";

						// DRE registers update only VALOR. Balance registers take all four fields,
						// and only from K156.
						if (getRegistrosBalanco()[i].matches(getRegistrosDre())) {
							nomeCampo = "VALOR";
							valorCampo = registro.getCampo(0).getValor().replace(',', '.');
							// Atualiza o registro de balanço com o valor do mapeamento
							UtilOperBalanco.atualizarSomaBalanco(registroBalanco, valorCampo, nomeCampo);
							persistencia.getRegistroDAO().atualizar(registroBalanco);
							atualizarValorContasSinteticasAscendentes(registroBalanco,
									registroBalanco.getMetadadosRegistro().getMetadadosCampo(nomeCampo), periodo);

						} else {
							// Saldos, débitos e créditos somente para K156
							if (registroK56.getMetadadosRegistro().getId().equals("K156")) {

								nomeCampo = "VAL_CTA_REF_FIN";
								valorCampo = registro.getCampo(0).getValor().replace(',', '.');
								// Atualiza o registro de balanço com o valor do mapeamento
								UtilOperBalanco.atualizarSomaBalanco(registroBalanco, valorCampo, nomeCampo);
								persistencia.getRegistroDAO().atualizar(registroBalanco);
								atualizarValorContasSinteticasAscendentes(registroBalanco,
										registroBalanco.getMetadadosRegistro().getMetadadosCampo(nomeCampo), periodo);

								nomeCampo = "VAL_CTA_REF_DEB";
								valorCampo = registro.getCampo(1).getValor().replace(',', '.');
								// Atualiza o registro de balanço com o valor do mapeamento
								UtilOperBalanco.atualizarSomaBalanco(registroBalanco, valorCampo, nomeCampo);
								persistencia.getRegistroDAO().atualizar(registroBalanco);
								atualizarValorContasSinteticasAscendentes(registroBalanco,
										registroBalanco.getMetadadosRegistro().getMetadadosCampo(nomeCampo), periodo);

								nomeCampo = "VAL_CTA_REF_CRED";
								valorCampo = registro.getCampo(2).getValor().replace(',', '.');
								// Atualiza o registro de balanço com o valor do mapeamento
								UtilOperBalanco.atualizarSomaBalanco(registroBalanco, valorCampo, nomeCampo);
								persistencia.getRegistroDAO().atualizar(registroBalanco);
								atualizarValorContasSinteticasAscendentes(registroBalanco,
										registroBalanco.getMetadadosRegistro().getMetadadosCampo(nomeCampo), periodo);

								nomeCampo = "VAL_CTA_REF_INI";
								valorCampo = registro.getCampo(3).getValor().replace(',', '.');
								// Atualiza o registro de balanço com o valor do mapeamento
								UtilOperBalanco.atualizarSomaBalanco(registroBalanco, valorCampo, nomeCampo);
								persistencia.getRegistroDAO().atualizar(registroBalanco);
								atualizarValorContasSinteticasAscendentes(registroBalanco,
										registroBalanco.getMetadadosRegistro().getMetadadosCampo(nomeCampo), periodo);

							}
						}
					}
				}
			}
		}
	}

	@Override
	public void replicarK56(String regK55, String tipoRegK56, String codCtaJ050, Registro regJ051)
			throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		List<IdPeriodo> periodos = this.obterListaPeriodos("K030");
		// Para cada período da escrituração, cria o registro contíguo com o este já
		// copiado
		for (IdPeriodo p : periodos) {
			// Seta os parâmetros a serem utilizados nas sql's de obter o k55
			// F1
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

			parametros.add(new ParametroCampoValor("K_55", regK55));
			parametros.add(new ParametroCampoValor("COD_CTA", codCtaJ050));
			parametros.add(new ParametroCampoValor("COD_CCUS", regJ051.getCampo("COD_CCUS").getValor()));
			parametros.add(new ParametroCampoValor("PER_APUR", p.getPeriodo()));

			String debCredIni = "";
			// Obtem o registro K155
			if (tipoRegK56.equals("K156")) {
				debCredIni = persistencia.getRegistroDAO().getSql(EnumQueries.OBTER_K55_POR_PERIODO_DEB_CRED_INI.name(),
						parametros);
			}
			parametros.add(new ParametroCampoValor("DEB_CRED_INI", debCredIni));
			IIteradorRegistro iterador = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.OBTER_K55_POR_PERIODO.name(),
					parametros);

			// Obtem o registro K155
			Registro registroK55 = (Registro) iterador.next();
			iterador.fechar();

			// Se o registro K155 existe
			if (registroK55 != null) {
				// Obtém os metadados do registro K156
				MetadadosRegistro metadadosRegistroK56 = descritor.getMetadadosRegistro(tipoRegK56);
				// Instancia o registro K156 passando os metadados e o identificador do k155.
				Registro regK56 = new Registro(registroK55.getId(), metadadosRegistroK56);

				// Seta no campo COD_CTA_REF o código do registro J051
				regK56.getCampo("COD_CTA_REF").setValor(regJ051.getCampo("COD_CTA_REF").getValor());
				// Cria um filtro para pesquisar K156
				List<FiltroCampoValorComparador> filtroK56 = new ArrayList<FiltroCampoValorComparador>();
				filtroK56.add(new FiltroCampoValorComparador(EnumVepCamposEstruturais.ID_PAI.getNomeCampo(),
						String.valueOf(registroK55.getId()), EnumComparadores.IGUAL));
				// Obtém a quantidade de pesquisa com o filtro
				long qtdRegsK56 = persistencia.getRegistroDAO().selecionarQuantidade(metadadosRegistroK56, filtroK56);

				boolean replicar = false;
				// Se não existir registro K156 (replicar)
				if (qtdRegsK56 == 0) {
					replicar = true;

					regK56.getCampo("VL_SLD_FIN").setValor(registroK55.getCampo("VL_SLD_FIN").getValor());
					regK56.getCampo("IND_VL_SLD_FIN").setValor(registroK55.getCampo("IND_VL_SLD_FIN").getValor());

					// Somente insere o debito e credito dependendo do K156
					if (tipoRegK56.equals("K156")) {
						regK56.getCampo("VL_DEB").setValor(registroK55.getCampo("VL_DEB").getValor());
						regK56.getCampo("VL_CRED").setValor(registroK55.getCampo("VL_CRED").getValor());

						regK56.getCampo("VL_SLD_INI").setValor(registroK55.getCampo("VL_SLD_INI").getValor());
						regK56.getCampo("IND_VL_SLD_INI").setValor(registroK55.getCampo("IND_VL_SLD_INI").getValor());
					}
				} else {
					// mantém o saldo final como vazio (mantém para o caso de alteração) &
					// indicador de Debito ou Crédito
					regK56.getCampo("VL_SLD_FIN").setValor("");
					regK56.getCampo("IND_VL_SLD_FIN").setValor(registroK55.getCampo("IND_VL_SLD_FIN").getValor());
					// Somente insere o debito e credito dependendo do K156
					if (tipoRegK56.equals("K156")) {
						regK56.getCampo("VL_DEB").setValor("");
						regK56.getCampo("VL_CRED").setValor("");
						regK56.getCampo("VL_SLD_INI").setValor("");
						regK56.getCampo("IND_VL_SLD_INI").setValor(registroK55.getCampo("IND_VL_SLD_INI").getValor());
					}

				}

				// Cria um filtro para realizar a seleção com o cod cta ref e o pai
				List<FiltroCampoValorComparador> criterio = new ArrayList<FiltroCampoValorComparador>();
				criterio.add(new FiltroCampoValorComparador("COD_CTA_REF", regK56.getCampo("COD_CTA_REF").getValor(),
						EnumComparadores.IGUAL));
				criterio.add(new FiltroCampoValorComparador("ID_PAI", registroK55.getId().toString(), EnumComparadores.IGUAL));
				// Inserts only when there is no mapping for this account and parent. The change is
				// propagated to the balance only when this was the first child.
				Registro k156Existente = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistroK56, criterio);
				if (k156Existente == null) {

					persistencia.getRegistroDAO().inserir(regK56);

					// Se não existe registro regK156 então propaga a replicação para o balanço
					if (replicar) {
						propagarAlteracaoRegistroK56ParaBalanco(regK56);
					}
				}
			}
		}
	}

	@Override
	public void replicarImportacao(IPersistencia persistencia, boolean selecionouJ, boolean selecionouK, boolean selecionouLPSU,
			long qtdL100, long qtdP100, long qtdS100, long qtdU100, long qtdK156, long qtdK356, long qtdJ050,
			boolean replicarSaldosFinais) throws ExcecaoAcessoPersistencia, ExcecaoManipulacaoArquivo, ExcecaoLeituraTabelaExterna {
		// Apenas J
		if (selecionouJ && !selecionouK && !selecionouLPSU) {
			persistencia.getRegistroDAO().removerTodos(this.escrituracao.getDescritor().getMetadadosRegistro("K156"));
			persistencia.getRegistroDAO().removerTodos(this.escrituracao.getDescritor().getMetadadosRegistro("K356"));
			this.replicarMapeamento();
			// L100, P100 E U100
			this.replicarSaldos("L100");
			this.replicarSaldos("P100");
			this.replicarSaldos("U100");
			// L300,P150,U150
			this.replicarSaldosFinais("K356", "L300");
			this.replicarSaldosFinais("K356", "P150");
			this.replicarSaldosFinais("K356", "U150");
		} // J e K ou Apenas K
		if ((!selecionouJ && selecionouK && !selecionouLPSU) || (selecionouJ && selecionouK && !selecionouLPSU)) {
			// The mappings are rebuilt only when none were imported.
			if (qtdK156 == 0 && qtdK356 == 0) {
				this.replicarMapeamento();
			}
			// L100, P100 E U100
			this.replicarSaldos("L100");
			this.replicarSaldos("P100");
			this.replicarSaldos("U100");
			// L300,P150,U150
			this.replicarSaldosFinais("K356", "L300");
			this.replicarSaldosFinais("K356", "P150");
			this.replicarSaldosFinais("K356", "U150");
		} // Apenas LPSU
		// LPSU alone replicates only for FORMA_TRIB values 1 to 4 or 10, or when TIP_ESC_PRE is C.
		if (!selecionouJ && !selecionouK && selecionouLPSU && (registro0010.getCampo("FORMA_TRIB").getValor().matches("1|2|3|4|10")
				|| registro0010.getCampo("TIP_ESC_PRE").getValor().equals("C"))) {
			// L100, P100 E U100
			this.replicarSaldos("L100");
			this.replicarSaldos("P100");
			this.replicarSaldos("U100");
			// L300,P150,U150
			this.replicarSaldosFinais("K356", "L300");
			this.replicarSaldosFinais("K356", "P150");
			this.replicarSaldosFinais("K356", "U150");
		} // J e LPSU
		if (selecionouJ && !selecionouK && selecionouLPSU && (registro0010.getCampo("FORMA_TRIB").getValor().matches("1|2|3|4|10")
				|| registro0010.getCampo("TIP_ESC_PRE").getValor().equals("C"))) {
			persistencia.getRegistroDAO().removerTodos(this.escrituracao.getDescritor().getMetadadosRegistro("K156"));
			persistencia.getRegistroDAO().removerTodos(this.escrituracao.getDescritor().getMetadadosRegistro("K356"));
			this.replicarMapeamento();
			this.replicarSaldos();
		} // K e LPSU ou J, K e LPSU
		if ((!selecionouJ && selecionouK && selecionouLPSU) || (selecionouJ && selecionouK && selecionouLPSU)) {
			if (qtdK156 == 0 && qtdK356 == 0) {
				this.replicarMapeamento();
			}
			this.replicarSaldos();
		}

	}
}
