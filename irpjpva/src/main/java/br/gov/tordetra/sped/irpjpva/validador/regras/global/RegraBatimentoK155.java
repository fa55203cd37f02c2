/*
 * Compares K155 records between neighbouring periods, and does nothing when FORMA_APUR in the
 * session's Registro0010 is "A". validarRegistro loads every parent record sorted by PER_APUR and
 * walks each adjacent pair. For each pair whose dates touch, it runs REGRA_BATIMENTO_K155 with
 * both PER_APUR values. Each returned row becomes an inconsistency through getInconsistencia. That
 * is a warning with a 9100 record, unless FORMA_TRIB_PER has four characters and marks both
 * periods with "R", in which case it is an error.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.bdembutido.querydinamica.ordenacao.EnumOrdenacaoConsulta;
import br.gov.tordetra.bdembutido.querydinamica.ordenacao.ParametrosOrdenacao;
import br.gov.tordetra.sped.irpj.validador.builder.Registro9100Builder;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.ValidadorAbstratoEcf;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;

import java.util.ArrayList;
import java.util.List;

/**
 * Confere os saldos do registro K155 entre períodos de apuração consecutivos.
 */
public class RegraBatimentoK155 extends ValidadorAbstratoEcf implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		String formaApur = registro0010.getCampo("FORMA_APUR").getValor();
		String formaTribPer = registro0010.getCampo("FORMA_TRIB_PER").getValor();

		// Returns before any query is run, so no 9100 record is written either.
		if (formaApur.equals("A")) {
			return inconsistencias;
		}

		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		try {
			List<ParametrosOrdenacao> ordenacao = new ArrayList<ParametrosOrdenacao>();
			ParametrosOrdenacao param = new ParametrosOrdenacao();
			param.setOrdenacao(EnumOrdenacaoConsulta.ASCENDENTE);
			param.setParametroFuncaoOrdenacao("PER_APUR");
			ordenacao.add(param);

			// Parents are read in ascending PER_APUR order, so positions i and i + 1 in the list
			// are consecutive periods.
			IIteradorRegistro registros = registroDAO.selecionarTodos(metadadosRegistro.getMetadadosRegistroPai(),
					ordenacao);
			// All parents are copied into a list and their iterator closed first. The loop reads
			// neighbours by index, and it reuses the registros variable for the pair queries.
			List<Registro> perApur = new ArrayList<Registro>();
			for (Registro registro : registros) {
				perApur.add(registro);
			}
			registros.fechar();

			// Stopping at size - 1 keeps i + 1 in range; zero or one parent record means no
			// comparison at all.
			for (int i = 0; i < perApur.size() - 1; i++) {
				// Example: if the earlier period ends on the day before the later one begins,
				// DT_FIN plus one day equals DT_INI and the pair is checked. Any gap skips the
				// pair.
				String dataFinAnt = perApur.get(i).getCampo("DT_FIN").getValor();
				String dataIniPos = perApur.get(i + 1).getCampo("DT_INI").getValor();

				// Só compara períodos contíguos
				if (UtilData.adicionaDiasData(dataFinAnt, 1).equals(dataIniPos)) {

					List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
					parametros.add(new ParametroCampoValor("PER_APUR_ANT", perApur.get(i).getCampo("PER_APUR")
							.getValor()));
					parametros.add(new ParametroCampoValor("PER_APUR_POS", perApur.get(i + 1).getCampo("PER_APUR")
							.getValor()));

					registros = registroDAO.executarPesquisa(metadadosRegistro,
							EnumQueries.REGRA_BATIMENTO_K155.toString(), parametros);

					// Warning is the default; only the four-character test below can turn it into
					// an error.
					boolean aviso = true;

					// Dois trimestres seguidos no lucro real geram erro em vez de advertência
					if (formaTribPer.length() == 4) {
						// PER_APUR after its first character gives the period number, so "T02"
						// yields 2 and trim 1. The test then reads characters 1 and 2 of
						// FORMA_TRIB_PER, the earlier period's and the later period's.
						int trim = Integer.parseInt(perApur.get(i).getCampo("PER_APUR").getValor().substring(1)) - 1;
						if (formaTribPer.substring(trim, trim + 1).equals("R")
								&& formaTribPer.substring(trim + 1, trim + 2).equals("R")) {
							aviso = false;
						}
					}

					for (Registro registro : registros) {
						inconsistencias.add(this.getInconsistencia(registro, aviso));
					}
					// Each pair's iterator is closed before the next pair is examined.
					registros.fechar();

				}

			}

		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is printed, and what was gathered before it is returned.
			e.printStackTrace();
		}

		return inconsistencias;
	}

	/**
	 * When NAO_EXISTE_POSTERIOR equals "1", the message switches to MSG_BATIMENTO_K155_POSTERIOR;
	 * either way the REG field is the one flagged.
	 */
	public Inconsistencia getInconsistencia(Registro registro, boolean aviso) {
		String idMsg = MensagensValidador.MSG_BATIMENTO_K155.name();

		if (registro.getCampo("NAO_EXISTE_POSTERIOR").getValor().equals("1")) {
			idMsg = MensagensValidador.MSG_BATIMENTO_K155_POSTERIOR.name();
		}

		Campo campo = registro.getCampo("REG");

		if (aviso) {

			// Warnings also write a 9100 record naming REGRA_BATIMENTO_K155 with the REG field and
			// message id; errors return without one.
			Registro9100Builder builder = new Registro9100Builder(descritor, registro);
			builder.addCampo(campo).addMensagemRegra(idMsg, null).addNomeRegra("REGRA_BATIMENTO_K155")
					.build(sessao, controleOcorrencia);

			return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
		}

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

}
